// Stand-in for Firebase Auth (not served here): a signed-in user (a test builds one for FirebaseAuth.testUser).
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {
    private final String uid, email, displayName;

    public FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Always null in this stub; Firebase gives the profile photo URL when there is one.
     */
    public Uri getPhotoUrl() {
        return null;
    }
}

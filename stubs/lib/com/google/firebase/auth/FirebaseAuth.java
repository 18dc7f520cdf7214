// Stand-in for Firebase Auth (not served here): no user is signed in until a sign-in is asked for
// while a test has put one in FirebaseAuth.testUser (none: the sign-in task fails).
package com.google.firebase.auth;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    public static FirebaseUser testUser;
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return signIn();
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        return signIn();
    }

    private Task<AuthResult> signIn() {
        currentUser = testUser;
        if (currentUser == null) return Tasks.forException(new Exception("로그인할 계정이 없습니다."));
        // Succeeds with a null AuthResult, where Firebase gives one that carries the signed-in
        // user.
        return Tasks.forResult(null);
    }
}

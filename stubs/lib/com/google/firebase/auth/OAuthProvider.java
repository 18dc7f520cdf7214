// Stand-in for Firebase Auth (not served here): a provider such as "apple.com" for startActivityForSignInWithProvider.
package com.google.firebase.auth;

public class OAuthProvider {
    public static Builder newBuilder(String providerId) {
        // providerId is ignored here, while Firebase's builder keeps it for the sign-in.
        return new Builder();
    }

    public static class Builder {
        public OAuthProvider build() {
            return new OAuthProvider();
        }
    }
}

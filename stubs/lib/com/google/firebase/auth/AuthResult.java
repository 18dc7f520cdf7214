// Stand-in for Firebase Auth (not served here): the result of a sign-in task; nothing reads it.
package com.google.firebase.auth;

public interface AuthResult {
}

/*
 * Stand-in for com.google.firebase.auth.AuthResult (Firebase auth, not served here): the result
 * of a successful FirebaseAuth.signInWithCredential. The app reads nothing from it.
 */
package com.google.firebase.auth;

public final class AuthResult {

    AuthResult() {
    }
}

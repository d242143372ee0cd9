/*
 * Stand-in for com.google.firebase.auth.GoogleAuthProvider (Firebase auth, not served here):
 * turns a Google id token into a credential for FirebaseAuth.signInWithCredential.
 */
package com.google.firebase.auth;

public final class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    /** The access token is not used: the id token names the account. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential("google.com", idToken);
    }
}

/*
 * Stand-in for com.google.firebase.auth.AuthCredential (Firebase auth, not served here): a
 * provider's proof of identity, here the Google id token.
 */
package com.google.firebase.auth;

public final class AuthCredential {

    final String provider;
    final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }
}

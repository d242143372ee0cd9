/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google sign-in, not
 * served here). The app reads only t() (getIdToken, shrunk name). The id token carries the account
 * (see GoogleSignIn.chooseAccount for its form).
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    /** getIdToken */
    public String t() {
        return idToken;
    }
}

/*
 * Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (Google sign-in, not
 * served here). The app calls it in its shrunk form:
 * Builder(GoogleSignInOptions.p) = Builder(DEFAULT_SIGN_IN), .a(clientId) = requestIdToken,
 * .b() = requestEmail, .build().
 */
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInOptions {

    /** DEFAULT_SIGN_IN: no id token, no e-mail. */
    public static final GoogleSignInOptions p = new GoogleSignInOptions(null, false);

    final String serverClientId;
    final boolean requestEmail;

    private GoogleSignInOptions(String serverClientId, boolean requestEmail) {
        this.serverClientId = serverClientId;
        this.requestEmail = requestEmail;
    }

    public static final class Builder {
        private String serverClientId;
        private boolean requestEmail;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            requestEmail = options.requestEmail;
        }

        /** requestIdToken: the id token is issued for this (web) client id. */
        public Builder a(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        /** requestEmail */
        public Builder b() {
            requestEmail = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, requestEmail);
        }
    }
}

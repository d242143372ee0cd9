/*
 * Stand-in for com.google.firebase.auth.FirebaseUser (Firebase auth, not served here). The app
 * reads only getUid.
 */
package com.google.firebase.auth;

public final class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}

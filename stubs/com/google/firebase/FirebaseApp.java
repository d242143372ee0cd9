/*
 * Stand-in for com.google.firebase.FirebaseApp (Firebase is not served here): initializeApp makes
 * the default app once; FirebaseAuth.getInstance() needs it, as in Firebase.
 */
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** The default app, made on the first call. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }

    /** The default app; throws until initializeApp(context) has run. */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process "
                    + "(call FirebaseApp.initializeApp(context) first)");
        }
        return defaultApp;
    }
}

/*
 * Stand-in for the Firebase initializer the login screen calls by its shrunk name,
 * c.b.b.c_2.a(context) (FirebaseApp.initializeApp, Firebase is not served here): makes the
 * default app once; FirebaseAuth.getInstance() needs it, as in Firebase.
 */
package c.b.b;

import android.content.Context;

public final class c_2 {

    private static c_2 defaultApp;

    private final Context applicationContext;

    private c_2(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** initializeApp: the default app, made on the first call. */
    public static synchronized c_2 a(Context context) {
        if (defaultApp == null) {
            defaultApp = new c_2(context.getApplicationContext());
        }
        return defaultApp;
    }

    /** FirebaseApp.getInstance(): the default app; throws until a(context) has run. */
    public static synchronized c_2 getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process "
                    + "(call c.b.b.c_2.a(context) first)");
        }
        return defaultApp;
    }
}

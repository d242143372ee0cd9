/*
 * Stand-in for the logger the app calls by its shrunk name, d.a.a.a.c_2.f().a(priority, message,
 * tag) (a logging library, not served here): it writes to android.util.Log; a priority below
 * Log.VERBOSE (the app passes 0) is logged as VERBOSE.
 */
package d.a.a.a;

import android.util.Log;

public final class c_2 {

    private static final c_2 INSTANCE = new c_2();

    private c_2() {
    }

    public static c_2 f() {
        return INSTANCE;
    }

    public void a(int priority, String message, String tag) {
        Log.println(Math.max(priority, Log.VERBOSE), tag, message);
    }
}

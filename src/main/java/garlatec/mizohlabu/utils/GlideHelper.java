/*
 * Returns Glide's request manager for a context or a fragment, cast to AppRequestManager; the cast
 * throws ClassCastException unless Glide is set up to create that type.
 */
package garlatec.mizohlabu.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Glide Image Library Helper Class
 */

public final class GlideHelper {

    public static AppRequestManager with(Context context) {
        return (AppRequestManager) Glide.with(context);
    }

    public static AppRequestManager with(androidx.fragment.app.Fragment fragment) {
        return (AppRequestManager) Glide.with(fragment);
    }

}

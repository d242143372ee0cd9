/*
 * A function object that creates a new Handler on each call, bound to the calling thread's looper.
 */
package garlatec.mizohlabu.ui.home

import android.os.Handler

internal object HandlerSupplier : () -> Handler {
    override fun invoke(): Handler = Handler()
}

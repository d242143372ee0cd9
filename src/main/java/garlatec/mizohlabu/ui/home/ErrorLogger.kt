/*
 * An RxJava error consumer that prints each received throwable's stack trace.
 */
package garlatec.mizohlabu.ui.home

import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}

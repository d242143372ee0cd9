/*
 * Adapts a Kotlin no-argument lambda to a Runnable so Handler APIs can take it.
 */
package garlatec.mizohlabu.ui

class LambdaRunnable(private val function: () -> Unit) : Runnable {

    override fun run() {
        function()
    }
}

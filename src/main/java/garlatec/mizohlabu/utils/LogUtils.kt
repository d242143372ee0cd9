package garlatec.mizohlabu.utils

/**
 * The tag put in front of the app's log lines.
 */
object LogUtils {
    const val tag = "MizoHlaBu"
}

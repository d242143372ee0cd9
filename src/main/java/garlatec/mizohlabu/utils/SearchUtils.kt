package garlatec.mizohlabu.utils

/**
 * The search screens reach the shared helpers through appUtils.
 */
object SearchUtils {
    val appUtils = AppUtils
}

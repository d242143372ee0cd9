package garlatec.mizohlabu.utils

/**
 * Another name for the shared helpers in AppUtils.
 */
typealias CommonUtils = AppUtils

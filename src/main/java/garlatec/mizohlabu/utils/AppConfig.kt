package garlatec.mizohlabu.utils

import java.net.URI

/**
 * Settings and constants. The API URL comes from the system property mizohlabu.api.url; images come
 * from the root of the same server.
 */
object AppConfig {
    const val intentData = "intent_data"
    const val intentType = "intent_type"
    const val intentHlaId = "intent_hla_id"
    const val intentFromDashboard = "intent_from_dashboard"
    const val intentLocalBrowse = "intent_local_browse"
    const val utubeUrl = "intent_youtube_url"

    const val typeOne = 1
    const val typeTwo = 2

    const val requestCodeHla = 100
    const val requestCodeOne = 101
    const val requestCodeTwo = 102
    const val requestCodeThree = 103
    const val requestCodeFour = 104
    const val requestCodeFive = 105

    const val delayMillis = 300L
    const val cropAspectRatio = 1
    const val maxSizeFactor = 10
    const val sizeFactorStep = 2
    const val scaleFactor = 1f
    const val textSizeSmall = 16
    const val textSizeLarge = 20

    val youtubeApiKey: String get() = System.getProperty("mizohlabu.youtube.key", "youtube-api-key")

    fun getApiUrl(): String = System.getProperty("mizohlabu.api.url", "http://127.0.0.1:8080/api/")

    /** The API server's root, e.g. http://127.0.0.1:8080/; an image's path is appended to it. */
    val host: String get() = URI(getApiUrl()).resolve("/").toString()

    fun getConnectTimeout() = 30L
    fun getReadTimeout() = 60L
    fun getWriteTimeout() = 60L
    fun getCacheSizeBytes() = 50L * 1024 * 1024
}

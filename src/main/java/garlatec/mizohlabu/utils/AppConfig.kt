package garlatec.mizohlabu.utils

import java.net.URI

/**
 * Settings and constants. The API URL comes from the system property mizohlabu.api.url; images come
 * from the root of the same server. A key reached under two names is one value.
 */
object AppConfig {
    const val INTENT_DATA = "intent_data"
    const val intentData = INTENT_DATA
    const val TYPE_KEY = "intent_type"
    const val intentType = TYPE_KEY
    const val INTENT_HLA_ID = "intent_hla_id"
    const val intentHlaId = INTENT_HLA_ID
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

    const val DELAY_MILLIS = 300L
    const val delayMillis = DELAY_MILLIS
    const val defaultLimit = 1
    const val pageSize = 10
    const val defaultSizeFactor = 2
    const val scaleFactor = 1f
    const val TEXT_SIZE_SMALL = 16
    const val textSizeSmall = TEXT_SIZE_SMALL
    const val TEXT_SIZE_LARGE = 20
    const val textSizeLarge = TEXT_SIZE_LARGE

    val youtubeApiKey: String get() = System.getProperty("mizohlabu.youtube.key", "youtube-api-key")

    val accessor get() = this

    fun getApiUrl(): String = System.getProperty("mizohlabu.api.url", "http://127.0.0.1:8080/api/")

    /** The API server's root, e.g. http://127.0.0.1:8080/; an image's path is appended to it. */
    val host: String get() = URI(getApiUrl()).resolve("/").toString()

    fun getImageBaseUrl() = host

    fun getConnectTimeout() = 30L
    fun getReadTimeout() = 60L
    fun getWriteTimeout() = 60L
    fun getCacheSizeBytes() = 50L * 1024 * 1024

    fun getIntentHlaId() = intentHlaId
    fun getIntentLocalBrowse() = intentLocalBrowse
    fun getUtubeUrl() = utubeUrl
    fun getTypeOne() = typeOne
}

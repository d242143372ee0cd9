package garlatec.mizohlabu.utils

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.firebase.dynamiclinks.DynamicLink
import garlatec.mizohlabu.R
import garlatec.mizohlabu.models.HlaData
import garlatec.mizohlabu.models.Lettu
import garlatec.mizohlabu.models.Phuahtu
import garlatec.mizohlabu.models.Satu
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.HttpException
import retrofit2.Response
import java.io.File
import java.io.IOException
import java.text.NumberFormat

/**
 * The helpers the screens share: song text and titles, search highlighting, YouTube ids, request
 * parts and error messages. SearchUtils.appUtils and CommonUtils are this same object.
 */
object AppUtils {
    /**
     * The verses of a song are stored in one string, separated by this character.
     */
    private const val verseSeparator = '\u25c4'

    /**
     * The title with the English title in brackets when there is one, e.g. "Hming (Title)".
     */
    fun getDisplayTitle(hla: HlaData): String? {
        if (hla.hmingEn.isNullOrBlank()) return hla.hming
        if (hla.hming.isNullOrBlank()) return hla.hmingEn
        return "${hla.hming} (${hla.hmingEn})"
    }

    /**
     * The number with digit grouping, e.g. 1234 gives "1,234".
     */
    fun formatCount(count: Int): String = NumberFormat.getIntegerInstance().format(count)

    fun formatPhuahtuList(list: List<Phuahtu>): String = joinNames(list)

    fun formatLettuList(list: List<Lettu>): String = joinNames(list)

    fun formatSatuList(list: List<Satu>): String = joinNames(list)

    /**
     * The models' toString gives their name.
     */
    private fun joinNames(list: List<Any>): String = list.joinToString(", ")

    /**
     * The song body: numbered verses, the chorus after the first verse (or alone when there are no
     * verses) and the bridge at the end, chorus and bridge in italics of the accent colour.
     */
    fun buildFormattedText(chang: String?, thunawn: String?, bridge: String?, context: Context): CharSequence {
        val text = SpannableStringBuilder()
        val verses = chang?.split(verseSeparator)?.filter { it.isNotBlank() } ?: emptyList()
        verses.forEachIndexed { index, verse ->
            text.append("${index + 1}. ${verse.trim()}\n\n")
            if (index == 0) appendHighlighted(text, thunawn, context)
        }
        if (verses.isEmpty()) appendHighlighted(text, thunawn, context)
        appendHighlighted(text, bridge, context)
        return text.trimEnd()
    }

    private fun appendHighlighted(text: SpannableStringBuilder, part: String?, context: Context) {
        if (part.isNullOrBlank()) return
        val start = text.length
        text.append(part.trim())
        text.setSpan(StyleSpan(Typeface.ITALIC), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccentDark)), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.append("\n\n")
    }

    /**
     * Shows the text with its verses on separate lines and every match of the query, ignoring
     * case, in bold of the accent colour.
     */
    fun highlightSearchResult(textView: TextView?, context: Context, text: String?, query: String?) {
        val content = text?.replace(verseSeparator, '\n') ?: ""
        val result = SpannableString(content)
        if (!query.isNullOrEmpty()) {
            var start = content.indexOf(query, ignoreCase = true)
            while (start >= 0) {
                val end = start + query.length
                result.setSpan(StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                result.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccentDark)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                start = content.indexOf(query, end, ignoreCase = true)
            }
        }
        textView?.text = result
    }

    /**
     * True when the text reads as an Int, so it can be looked up as a hla number.
     */
    fun isNumeric(text: String?): Boolean = text?.toIntOrNull() != null

    /**
     * The video id from a watch?v=, youtu.be/ or embed/ URL; null for any other URL.
     */
    fun extractYoutubeId(url: String): String? =
        Regex("(?:[?&]v=|youtu\\.be/|/embed/)([\\w-]+)").find(url)?.groupValues?.get(1)

    fun getYoutubeErrorMessage(error: YouTubeInitializationResult): String =
        "Error initializing YouTube player: $error"

    /**
     * A text/plain request part; null stays null, so the part is left out.
     */
    fun toRequestBody(value: String?): RequestBody? =
        value?.let { RequestBody.create(MediaType.parse("text/plain"), it) }

    /**
     * The extension of the file name, without the dot; null when it has none.
     */
    fun getFileExtension(path: String?): String? =
        path?.let { File(it).extension }?.takeIf { it.isNotEmpty() }

    /**
     * The preview of a shared link: the song's title and its first verse.
     */
    fun getSocialMetaTagParameters(hla: HlaData?): DynamicLink.SocialMetaTagParameters =
        DynamicLink.SocialMetaTagParameters.Builder()
            .setTitle(hla?.let { getDisplayTitle(it) } ?: "")
            .setDescription(hla?.chang?.substringBefore(verseSeparator) ?: "")
            .build()

    /**
     * A message for a failed request: the HTTP status, a network failure or the error's own
     * message.
     */
    fun getErrorMessage(error: Throwable, context: Context): String = when (error) {
        is HttpException -> "Server error ${error.code()}: ${error.message()}"
        is IOException -> "Network error, please check the connection"
        else -> error.message ?: error.toString()
    }

    /**
     * Toasts a String as it is and a Throwable as getErrorMessage words it; other values are
     * ignored.
     */
    fun handleError(error: Any?, context: Context) {
        val message = when (error) {
            is String -> error
            is Throwable -> getErrorMessage(error, context)
            else -> return
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    fun showError(context: Context, error: Throwable) = handleError(error, context)

    /**
     * For a Retrofit call that failed without a response.
     */
    fun handleFailure(context: Context, error: Throwable?) = handleError(error, context)

    /**
     * For a Retrofit response with an error status.
     */
    fun handleErrorResponse(context: Context, response: Response<*>) = handleError(HttpException(response), context)
}

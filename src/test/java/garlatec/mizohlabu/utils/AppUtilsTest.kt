/*
 * Tests two AppUtils functions. The first takes the video id out of watch, short and embed YouTube
 * links, wherever v stands in the query, and gives null when there is no id. The second builds the
 * song body, numbering verses, skipping blank ones and setting the other two parts in italics.
 */
package garlatec.mizohlabu.utils

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StyleSpan
import garlatec.mizohlabu.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class AppUtilsTest : AppTestBase() {

    @Test
    fun youtubeIdIsTakenFromEachUrlForm() {
        assertEquals("aBcDeFgHiJ1", AppUtils.extractYoutubeId("https://www.youtube.com/watch?v=aBcDeFgHiJ1&t=30"))
        assertEquals("aBcDeFgHiJ1", AppUtils.extractYoutubeId("https://www.youtube.com/watch?feature=share&v=aBcDeFgHiJ1"))
        assertEquals("kLmNoPqRsT2", AppUtils.extractYoutubeId("https://youtu.be/kLmNoPqRsT2"))
        assertEquals("kLmNo-qR_T2", AppUtils.extractYoutubeId("https://www.youtube.com/embed/kLmNo-qR_T2"))
        assertNull(AppUtils.extractYoutubeId("https://www.youtube.com/"))
    }

    @Test
    fun bodySkipsBlankVersesAndShowsChorusAloneInItalics() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("1. One\n\n2. Two", AppUtils.buildFormattedText("One\u25c4 \u25c4Two", null, null, context).toString())

        val chorusOnly = AppUtils.buildFormattedText(null, "Chorus", "Bridge", context) as Spanned
        assertEquals("Chorus\n\nBridge", chorusOnly.toString())
        val italics = chorusOnly.getSpans(0, chorusOnly.length, StyleSpan::class.java)
        assertEquals(listOf(Typeface.ITALIC, Typeface.ITALIC), italics.map { it.style })
        // With no verses, the first part starts at 0 and the second at 8, after six letters and
        // two newlines.
        assertEquals(listOf(0, 8), italics.map { chorusOnly.getSpanStart(it) })
    }
}

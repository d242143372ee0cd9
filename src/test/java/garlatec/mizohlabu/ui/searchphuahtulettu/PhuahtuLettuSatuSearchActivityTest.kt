/*
 * Tests one search screen that serves three kinds of name search, chosen by the intentType extra
 * with SearchAdapter's TYPE_LETTU, TYPE_SATU or TYPE_PHUAHTU. Each kind has its own title and
 * lists its own API matches after the query row. Each case first runs through pause, stop, restart
 * and resume, so the search must still fire after the screen comes back. Only the TYPE_PHUAHTU
 * case picks a row; the other two clear the field instead. A separate test stops the server and
 * expects only the query row, with its progress bar hidden and a network-error toast.
 */
package garlatec.mizohlabu.ui.searchphuahtulettu

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import garlatec.mizohlabu.AppTestBase
import garlatec.mizohlabu.R
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.adapter.SearchAdapter
import garlatec.mizohlabu.utils.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class PhuahtuLettuSatuSearchActivityTest : AppTestBase() {

    /**
     * This only builds the intent and launches the activity; callers drive the lifecycle, so get()
     * or the restart chain decides the state they receive.
     */
    private fun open(type: Int) = launch(PhuahtuLettuSatuSearchActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PhuahtuLettuSatuSearchActivity::class.java)
            .putExtra(AppConfig.intentType, type))

    private fun type(activity: Activity, text: String) =
        activity.findViewById<EditText>(ResourceIds.searchPLET).setText(text)

    private fun rows(activity: Activity) = rows(activity.findViewById<RecyclerView>(ResourceIds.searchPLRV))

    private fun names(activity: Activity) =
        rows(activity).map { it.findViewById<TextView>(ResourceIds.hmingTV).text.toString() }

    @Test
    fun typingListsTheQueryRowAndMatchesFromTheApiAndAPickReturnsTheName() {
        val cases = listOf(
            Triple(SearchAdapter.TYPE_LETTU, R.string.label_add_lettu, listOf("lal", "C. Lalhmingliana", "Lalremsiami")),
            Triple(SearchAdapter.TYPE_SATU, R.string.label_add_satu, listOf("lal", "Lalduhawma", "Lalramengi")),
            Triple(SearchAdapter.TYPE_PHUAHTU, R.string.label_add_phuahtu, listOf("lal", "Lalthanga", "R. Lalnghaka", "Vanlalruata")))
        for ((type, title, expected) in cases) {
            // left for a moment and come back to, the screen still searches
            val search = open(type).pause().stop().restart().start().resume().get()
            assertEquals(search.getString(title), search.findViewById<TextView>(ResourceIds.titleTV).text.toString())
            type(search, "lal")
            waitUntil { names(search) == expected }
            if (type == SearchAdapter.TYPE_PHUAHTU) {
                // Index 2 is the second API match, since index 0 is the query row.
                rows(search)[2].performClick()
                assertTrue(search.isFinishing)
                assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
                assertEquals("R. Lalnghaka", shadowOf(search).resultIntent.getStringExtra(AppConfig.intentData))
            } else {
                // clearing the field empties the list
                type(search, "")
                waitUntil { rows(search).isEmpty() }
            }
        }
    }

    @Test
    fun apiFailureShowsItsMessageAndStopsLoading() {
        val search = open(SearchAdapter.TYPE_SATU).get()
        // Stopping the server before typing makes the search request fail.
        server.stop()
        type(search, "mizo")
        waitUntil { lastToast() != null }
        assertEquals("Network error, please check the connection", lastToast())
        val row = rows(search).single()
        assertEquals("mizo", row.findViewById<TextView>(ResourceIds.hmingTV).text.toString())
        assertEquals(View.GONE, row.findViewById<View>(ResourceIds.progressBar).visibility)
    }
}

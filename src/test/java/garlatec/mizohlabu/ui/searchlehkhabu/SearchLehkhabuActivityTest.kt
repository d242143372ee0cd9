/*
 * Tests the book search screen. Typed text goes to the API, and the list shows the query itself as
 * its first row, followed by the matching books. Tapping a row finishes the screen with RESULT_OK
 * and the row's name in the intentData extra. With the server stopped, only the query row stays,
 * with its progress bar hidden and a network-error toast.
 */
package garlatec.mizohlabu.ui.searchlehkhabu

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import garlatec.mizohlabu.AppTestBase
import garlatec.mizohlabu.R
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.utils.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SearchLehkhabuActivityTest : AppTestBase() {

    /**
     * This overload only picks the book search list and passes it to the base class's rows helper.
     */
    private fun rows(activity: Activity) = rows(activity.findViewById<RecyclerView>(ResourceIds.searchLRV))

    private fun names(activity: Activity) =
        rows(activity).map { it.findViewById<TextView>(ResourceIds.hmingTV).text.toString() }

    @Test
    fun typingListsTheQueryRowAndBooksFromTheApiAndAPickReturnsTheName() {
        val search = launch(SearchLehkhabuActivity::class.java).get()
        assertEquals(search.getString(R.string.label_search_lehkhabu), search.findViewById<TextView>(ResourceIds.titleTV).text.toString())
        search.findViewById<EditText>(ResourceIds.searchLET).setText("hla bu")
        // waitUntil polls until the API answer has filled the list behind the echoed query row.
        waitUntil { names(search) == listOf("hla bu", "Lenglawng Hla Bu", "Lengzem Hla Bu") }
        // Index 2 is the second book, since index 0 is the query row.
        rows(search)[2].performClick()
        assertTrue(search.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        assertEquals("Lengzem Hla Bu", shadowOf(search).resultIntent.getStringExtra(AppConfig.intentData))
    }

    @Test
    fun apiFailureShowsItsMessageAndStopsLoading() {
        val search = launch(SearchLehkhabuActivity::class.java).get()
        // Stopping the server before typing makes the search request fail.
        server.stop()
        search.findViewById<EditText>(ResourceIds.searchLET).setText("kristian")
        waitUntil { lastToast() != null }
        assertEquals("Network error, please check the connection", lastToast())
        val row = rows(search).single()
        assertEquals("kristian", row.findViewById<TextView>(ResourceIds.hmingTV).text.toString())
        assertEquals(View.GONE, row.findViewById<View>(ResourceIds.progressBar).visibility)
    }
}

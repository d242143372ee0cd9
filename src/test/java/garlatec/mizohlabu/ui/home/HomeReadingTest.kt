package garlatec.mizohlabu.ui.home

import android.graphics.Typeface
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import garlatec.mizohlabu.AppTestBase
import garlatec.mizohlabu.R
import garlatec.mizohlabu.adapter.HlaAdapter
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.utils.HorizontalProgressDialog
import garlatec.mizohlabu.utils.SharedPrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class HomeReadingTest : AppTestBase() {

    private fun open(): HomeActivity {
        val home = launch(HomeActivity::class.java).get()
        waitUntil { rv(home).findViewHolderForAdapterPosition(0) != null }
        return home
    }

    private fun rv(home: HomeActivity) = home.findViewById<RecyclerView>(R.id.horizontalRV)

    private fun shownIds(home: HomeActivity) =
        (0 until rv(home).adapter!!.itemCount).map { (rv(home).adapter as HlaAdapter).getItem(it)!!.id }

    private fun firstShown(home: HomeActivity) =
        (rv(home).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    private fun settle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun pageText(home: HomeActivity, position: Int, id: Int): TextView {
        waitUntil { rv(home).findViewHolderForAdapterPosition(position) != null }
        return rv(home).findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)
    }

    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    private fun visible(home: HomeActivity, id: Int) = home.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun firstSyncDownloadsStoresAndShowsSongsUnderProgressDialog() {
        signInUser()
        val home = open()
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<HorizontalProgressDialog>().single()
        assertFalse(dialog.isShowing)
        // the 16 approved songs of the seed, none of the unapproved 17..20
        assertEquals((1..16).toList(), DataSource.getInstance().getAllHlas().map { it.id }.sorted())
        assertEquals(listOf(7, 13, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 14, 15, 16), shownIds(home))
        assertEquals("    Zing thar ah (In the new morning)", pageText(home, 0, R.id.hlaHmingTV).text.toString())
    }

    @Test
    fun failedSyncShowsTheErrorAndStoresNothing() {
        signInUser()
        server.stop()
        val home = launch(HomeActivity::class.java).get()
        waitUntil { lastToast() != null }
        assertEquals("Network error, please check the connection", lastToast())
        assertFalse(DataSource.getInstance().hasHlaData())
        assertFalse(ShadowDialog.getShownDialogs().filterIsInstance<HorizontalProgressDialog>().single().isShowing)
        assertEquals(0, rv(home).adapter!!.itemCount)
    }

    @Test
    fun pageShowsTheSongAndATapTogglesTheControls() {
        signInUser()
        val home = open()
        // a swipe to song 9 (Lengzem Hla Bu no. 1, contributed by user 3)
        rv(home).smoothScrollToPosition(9)
        settle(3000)
        assertEquals(9, firstShown(home))
        fun text(id: Int) = pageText(home, 9, id).text.toString()
        assertEquals("Hla no : 1 ", text(R.id.hlaNoTV))
        assertEquals("Lengzem Hla Bu", text(R.id.hlaSrcTV))
        assertEquals("Zosangliana", text(R.id.phuahtuteTV))
        assertEquals("Rosangpuii", text(R.id.lettuteTV))
        assertEquals("Mami Ralte", text(R.id.satuTV))
        assertEquals("    I hmangaihna (Your love)", text(R.id.hlaHmingTV))
        assertEquals("Doh is G ", text(R.id.hlaHmingEnTV))
        assertEquals("Contributor :\nLalrinawma ", text(R.id.uploaderTV))
        val chorus = "Ka duhtaka, ka duhtaka,\nKa theihnghilh ngai lo che."
        val body = pageText(home, 9, R.id.hlaChangTV).text as Spanned
        assertEquals("1. I hmangaihna ka hre reng a,\nZan thlaah ka mang ang che.\n\n$chorus\n\n" +
                "2. Thlasik thli a thaw hian,\nI hming ka lam fo thin.\n\n" +
                "Kum tam tak a liam ta,\nKa thinlung a danglam lo.", body.toString())
        val italic = body.getSpans(0, body.length, StyleSpan::class.java).single { body.getSpanStart(it) == body.indexOf(chorus) }
        assertEquals(Typeface.ITALIC, italic.style)

        assertFalse(visible(home, R.id.controlsView))
        tap(rv(home).findViewHolderForAdapterPosition(9)!!.itemView)
        assertTrue(visible(home, R.id.controlsView))
        assertTrue(visible(home, R.id.controlsEditIB))
        assertTrue(visible(home, R.id.controlsYoutubeUrlIB))
        tap(rv(home).findViewHolderForAdapterPosition(9)!!.itemView)
        assertFalse(visible(home, R.id.controlsView))
    }

    @Test
    fun editControlShowsOnlyForTheContributorOrStaff() {
        // the first page is song 7, contributed by user 5
        signIn(4, "token-user-4", 3)
        var home = open()
        tap(rv(home).findViewHolderForAdapterPosition(0)!!.itemView)
        assertTrue(visible(home, R.id.controlsView))
        assertFalse(visible(home, R.id.controlsEditIB))
        assertFalse(visible(home, R.id.controlsYoutubeUrlIB))
        for ((id, role) in listOf(5 to 3, 2 to 2)) {
            signIn(id, "token-x", role)
            home = open()
            tap(rv(home).findViewHolderForAdapterPosition(0)!!.itemView)
            assertTrue("user $id", visible(home, R.id.controlsEditIB))
        }
    }

    @Test
    fun fontSizeStepsWithinBoundsAndIsKept() {
        signInUser()
        var home = open()
        tap(rv(home).findViewHolderForAdapterPosition(0)!!.itemView)
        home.findViewById<View>(R.id.controlsFontSizeIncreaseIB).performClick()
        settle(100)
        assertEquals(22f, pageText(home, 0, R.id.hlaChangTV).textSize)
        assertEquals(18f, pageText(home, 0, R.id.hlaHmingTV).textSize)
        repeat(10) { home.findViewById<View>(R.id.controlsFontSizeIncreaseIB).performClick() }
        settle(100)
        assertEquals(32f, pageText(home, 0, R.id.hlaChangTV).textSize)
        assertEquals(12, SharedPrefsHelper(home).getFontSizeFactor())
        repeat(20) { home.findViewById<View>(R.id.controlsFontSizeDecreaseIB).performClick() }
        settle(100)
        assertEquals(8f, pageText(home, 0, R.id.hlaChangTV).textSize)
        home.findViewById<View>(R.id.controlsFontSizeIncreaseIB).performClick()
        home = open()
        assertEquals(10f, pageText(home, 0, R.id.hlaChangTV).textSize)
        assertEquals(6f, pageText(home, 0, R.id.pageNoTV).textSize)
    }
}

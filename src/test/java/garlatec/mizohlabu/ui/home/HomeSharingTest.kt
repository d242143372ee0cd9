/*
 * Exercises the home screen's song pager in three areas: opening a song from an incoming view
 * link, sharing the shown song as text or as a short link, and the solfa sheet with its image and
 * drag handling. Every test signs in with the AppTestBase helpers, opens home, drives views by
 * click or synthetic touch, and lets the looper run with idle or waitUntil before checking the
 * pager, the recorded intents or the image. The private helpers at the end read the fully visible
 * page, scroll to a position, pull the text out of a share chooser and play a slow finger drag.
 */
package garlatec.mizohlabu.ui.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import garlatec.mizohlabu.AppTestBase
import garlatec.mizohlabu.R
import garlatec.mizohlabu.adapter.HlaAdapter
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.utils.SolfaPanelView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeSharingTest : AppTestBase() {

    @Test
    fun linkOpensSongAfterFirstSyncAndCopySharesItsText() {
        // a book filter (Kristian Hla Bu) kept from before a sign-out hides the linked song
        signInUser()
        val before = openHome()
        before.findViewById<View>(R.id.menuFilterOption).performClick()
        before.powerMenu!!.menuListView.performItemClick(null, 1, 0)
        // Wiping the stored data and signing in again means the link below is opened on a fresh
        // first sync, while the filter chosen just before stays kept across it.
        DataSource.getInstance().deleteAllData()
        signInUser()
        val home = openHome(Intent(Intent.ACTION_VIEW, Uri.parse("https://songbook.example/?id=9")))
        assertEquals(9, shownId(home))
        // The unfiltered title shows that the kept filter was dropped so song 9 could be the page
        // on screen.
        assertEquals("Mizo Hla Bu", home.findViewById<TextView>(R.id.titleTV).text.toString())

        home.findViewById<View>(R.id.contentCopyBtn).performClick()
        // Robolectric records started activities instead of running them, and nextStartedActivity
        // hands back the oldest one not yet taken, here the copy button's send.
        val send = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        // Expected layout: the title, a blank line, then blocks split by blank lines with verses
        // numbered 1 and 2, then one newline, a space and the credit line.
        assertEquals("I hmangaihna\n\n" +
                "1. I hmangaihna ka hre reng a,\nZan thlaah ka mang ang che.\n\n" +
                "Ka duhtaka, ka duhtaka,\nKa theihnghilh ngai lo che.\n\n" +
                "2. Thlasik thli a thaw hian,\nI hming ka lam fo thin.\n\n" +
                "Kum tam tak a liam ta,\nKa thinlung a danglam lo.\n" +
                " Content shared from Mizo hla bu (android app)", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun shareOffersShortLinkOfShownSongAndStoredLinkScrolls() {
        signInUser()
        // A plain first launch runs until the sync has stored songs and is then destroyed, so,
        // unlike the first test, the link below arrives with data already stored.
        val firstRun = launch(HomeActivity::class.java)
        waitUntil { DataSource.getInstance().hasHlaData() }
        firstRun.pause().stop().destroy()
        val home = openHome(Intent(Intent.ACTION_VIEW, Uri.parse("https://songbook.example/?id=12")))
        assertEquals(12, shownId(home))

        val first = shareLink(home)
        assertTrue(first, first.startsWith("https://songbook-links.example/"))
        // Asking twice on the same page must give the same link, while the last page must give a
        // different one.
        assertEquals(first, shareLink(home))
        swipeTo(home, pages(home).adapter!!.itemCount - 1)
        assertNotEquals(first, shareLink(home))

        // a kept book filter (Lengzem Hla Bu) that hides the linked song is cleared
        home.findViewById<View>(R.id.menuFilterOption).performClick()
        home.powerMenu!!.menuListView.performItemClick(null, 2, 0)
        val kept = openHome(Intent(Intent.ACTION_VIEW, Uri.parse("https://songbook.example/?id=3")))
        assertEquals(3, shownId(kept))
        // The page count of 16 and the default title show that the whole list is back rather than
        // a filtered one.
        assertEquals(16, pages(kept).adapter!!.itemCount)
        assertEquals("Mizo Hla Bu", kept.findViewById<TextView>(R.id.titleTV).text.toString())
    }

    @Test
    fun solfaSheetLoadsShownSongsImageAndClearsOnCollapse() {
        signInUser()
        val home = openHome()
        swipeTo(home, (pages(home).adapter as HlaAdapter).indexOf(DataSource.getInstance().findHla(1)!!))
        val handle = home.findViewById<View>(R.id.solfaHandleView)
        val image = home.findViewById<ImageView>(R.id.solfaIV)

        handle.performClick()
        waitUntil { image.drawable is BitmapDrawable }
        assertEquals(240, (image.drawable as BitmapDrawable).bitmap.width)
        assertEquals(View.GONE, home.findViewById<View>(R.id.solfaProgressBar).visibility)

        handle.performClick()
        idle(1000)
        assertNull(image.drawable)

        // An image the server no longer has shows the error image.
        DataSource.getInstance().findHla(1)!!.hlaImage!!.path = "solfa/1-gone.png"
        handle.performClick()
        waitUntil { image.drawable != null }
        assertEquals(R.drawable.ic_error_gray, shadowOf(image.drawable).createdFromResId)
        assertEquals(View.GONE, home.findViewById<View>(R.id.solfaProgressBar).visibility)
    }

    @Test
    fun solfaPanelDragsByHandleAndSettlesOpenOrClosed() {
        signInUser()
        val home = openHome()
        home.findViewById<View>(R.id.solfaHandleView).performClick()
        idle(1000)
        val panel = home.findViewById<SolfaPanelView>(R.id.solfaPanelView)
        val solfa = home.findViewById<View>(R.id.solfaView)
        // range is how far the sheet travels, the panel height less the handle height, so the
        // solfa view's top is range when closed and 0 when open; a panel of 800 with a handle of
        // 60 gives 740.
        val range = panel.height - home.findViewById<View>(R.id.solfaHandleView).height

        // A drag that starts below the handle moves nothing.
        drag(panel, 200f, 400f)
        assertEquals(0, solfa.top)
        // Released below half way the panel settles closed, above it open again.
        drag(panel, 20f, 20f + range * 0.6f)
        assertEquals(range, solfa.top)
        drag(panel, range + 20f, range * 0.3f)
        assertEquals(0, solfa.top)
    }

    private fun shownId(home: HomeActivity): Int? {
        val position = (pages(home).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        return (pages(home).adapter as HlaAdapter).getItem(position)?.id
    }

    private fun swipeTo(home: HomeActivity, position: Int) {
        pages(home).smoothScrollToPosition(position)
        idle(3000)
        assertEquals(position, (pages(home).layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())
    }

    private fun shareLink(home: HomeActivity): String {
        home.findViewById<View>(R.id.shareET).performClick()
        idle(100)
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        return send.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    /** A slow finger drag in screen coordinates, then a wait for the panel to settle. */
    private fun drag(panel: SolfaPanelView, fromY: Float, toY: Float) {
        val at = IntArray(2).also { panel.getLocationOnScreen(it) }
        val down = SystemClock.uptimeMillis()
        var time = down
        fun send(action: Int, y: Float) {
            // The event is placed at screen coordinates, 100 pixels in from the panel's left, then
            // offset by the panel's screen position, so the panel receives it in its own
            // coordinates, as its parent would pass it.
            val event = MotionEvent.obtain(down, time, action, 100f + at[0], y, 0)
            event.offsetLocation(-at[0].toFloat(), -at[1].toFloat())
            panel.dispatchTouchEvent(event)
            event.recycle()
            time += 500
        }
        send(MotionEvent.ACTION_DOWN, fromY)
        // Three short moves of 4, 8 and 12 pixels come first, and signum keeps them in the drag's
        // direction; a drag from 20 to 464 goes to 24, 28 and 32.
        for (step in listOf(4f, 8f, 12f)) send(MotionEvent.ACTION_MOVE, fromY + Math.signum(toY - fromY) * step)
        // The way is then cut into fifths; from 20 to 464 the moves land on 108.8, 197.6, 286.4,
        // 375.2 and 464.
        for (i in 1..5) send(MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 5)
        send(MotionEvent.ACTION_MOVE, toY)
        send(MotionEvent.ACTION_UP, toY)
        // Each frame draws the window, as the display does, which moves the settling panel on.
        val frame = Canvas(Bitmap.createBitmap(panel.rootView.width, panel.rootView.height, Bitmap.Config.ARGB_8888))
        waitUntil { idle(16); panel.rootView.draw(frame); !panel.isDragging() }
    }
}

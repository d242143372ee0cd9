/*
 * Follows a song from its page on home to the YouTube player, and checks how the player handles
 * bad urls. The first test taps the page to toggle the controls and shows that the video button
 * stays hidden until the pager sits on song 1. It then follows the started intent into
 * YoutubePlayerActivity and reads the id its player cued. cuedId and tapPage both run the looper
 * so that posted work has finished before views are read.
 */
package garlatec.mizohlabu.ui

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.youtube.player.YouTubePlayerView
import garlatec.mizohlabu.AppTestBase
import garlatec.mizohlabu.R
import garlatec.mizohlabu.adapter.HlaAdapter
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.utils.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class YoutubePlayerActivityTest : AppTestBase() {

    @Test
    fun homeOffersVideoOnlyForSongWithUrlAndPlayerCuesItsId() {
        signInUser()
        val home = openHome()
        val pages = pages(home)
        val video = home.findViewById<View>(R.id.controlsYoutubeUrlIB)

        // The first song in view has no url, so the controls appear without the video button.
        tapPage(pages)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.controlsView).visibility)
        assertEquals(View.GONE, video.visibility)
        // A second tap hides the controls again before the pager moves.
        tapPage(pages)
        pages.smoothScrollToPosition((pages.adapter as HlaAdapter).indexOf(DataSource.getInstance().findHla(1)!!))
        // smoothScrollToPosition animates, so the looper runs long enough for the page to settle.
        idle(3000)
        tapPage(pages)
        assertEquals(View.VISIBLE, video.visibility)

        video.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(YoutubePlayerActivity::class.java.name, intent.component?.className)
        // The player must cue the id taken from the song's url.
        assertEquals("aBcDeFgHiJ1", cuedId(launch(YoutubePlayerActivity::class.java, intent).get()))
    }

    @Test
    fun emptyUrlIsRefusedAndUrlWithoutIdCuesNothing() {
        val refused = launch(YoutubePlayerActivity::class.java, player("")).get()
        assertEquals("Invalid YouTube url", lastToast())
        assertTrue(refused.isFinishing)

        val other = launch(YoutubePlayerActivity::class.java, player("https://example.com/song.mp3")).get()
        idle(100)
        // A url without an id still sets up a player, but nothing gets cued.
        assertNotNull(other.findViewById<YouTubePlayerView>(R.id.youtubeplayerview).player)
        assertNull(cuedId(other))
    }

    private fun player(url: String) = Intent().putExtra(AppConfig.utubeUrl, url)

    private fun cuedId(activity: YoutubePlayerActivity): String? {
        idle(100)
        return activity.findViewById<YouTubePlayerView>(R.id.youtubeplayerview).player?.cuedVideoId
    }

    /** A short tap on the middle of the page in view (its text), which toggles the controls. */
    private fun tapPage(pages: RecyclerView) {
        // Only a fully visible page is tapped, so a page half scrolled in can't take the touch.
        val position = (pages.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        val page = pages.findViewHolderForAdapterPosition(position)!!.itemView
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up at one time and spot, with no movement, count as a tap rather than a
            // swipe.
            val event = MotionEvent.obtain(time, time, action, page.width / 2f, page.height / 2f, 0)
            page.dispatchTouchEvent(event)
            // obtain takes the event from a pool, and recycle hands it back.
            event.recycle()
        }
        idle(300)
    }
}

/*
 * Tests the single-song screen, which is opened with the intentHlaId extra. For a stored song, it
 * fills the title, number, book, key, verses and contributor texts. Its heart icon toggles the
 * favourite both in DataSource and on screen, with a toast each time. For an id with no stored
 * song, it shows a not-found toast and finishes at once.
 */
package garlatec.mizohlabu.ui.singlehla_view

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import garlatec.mizohlabu.AppTestBase
import garlatec.mizohlabu.R
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.ui.home.HomeActivity
import garlatec.mizohlabu.utils.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SingleHlaActivityTest : AppTestBase() {

    @Test
    fun showsSongWithFavouriteToggle() {
        signInUser()
        // The songs are stored by Home's first sync.
        val home = launch(HomeActivity::class.java).get()
        // A pager with pages is taken as the sign that the sync has stored the songs the single
        // screen reads.
        waitUntil { (pages(home).adapter?.itemCount ?: 0) > 0 }

        val single = launch(SingleHlaActivity::class.java, song(9)).get()
        fun text(id: Int) = single.findViewById<TextView>(id).text.toString()
        assertEquals("I hmangaihna (Your love)", text(R.id.hlaHmingTV))
        // Several shown texts end with a space, and the expected strings keep it.
        assertEquals("Hla no : 1 ", text(R.id.hlaNoTV))
        assertEquals("Lengzem Hla Bu", text(R.id.hlaSrcTV))
        assertEquals("Doh is G ", text(R.id.hlaHmingEnTV))
        assertTrue(text(R.id.hlaChangTV).startsWith("1. I hmangaihna ka hre reng a,"))
        assertEquals("Contributor :\nLalrinawma ", text(R.id.uploaderTV))

        val heart = single.findViewById<ImageView>(R.id.favIcon)
        // The icon state is told apart by the resource the drawable was made from.
        assertEquals(R.drawable.ic_love_unfilled, shadowOf(heart.drawable).createdFromResId)
        heart.performClick()
        assertTrue(DataSource.getInstance().isFavourite(9))
        assertEquals(R.drawable.ic_love_filled, shadowOf(heart.drawable).createdFromResId)
        assertEquals("Added to favourites", lastToast())
        heart.performClick()
        assertFalse(DataSource.getInstance().isFavourite(9))
        assertEquals(R.drawable.ic_love_unfilled, shadowOf(heart.drawable).createdFromResId)
        assertEquals("Removed from favourites", lastToast())
    }

    @Test
    fun unknownIdShowsNotFoundAndCloses() {
        // Nothing is signed in or synced first, so no stored song has id 999.
        val single = launch(SingleHlaActivity::class.java, song(999)).get()
        assertEquals("Hla not found", lastToast())
        assertTrue(single.isFinishing)
    }

    private fun song(id: Int) = Intent().putExtra(AppConfig.intentHlaId, id)
}

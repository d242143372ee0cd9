/*
 * Checks the favourite heart on Home's song pages: it adds, removes and adds again. It then opens
 * the favourites list from the drawer, filters it by text, and checks that picking a row scrolls
 * Home's pages to that song. The favourites screen is built by hand from the intent Home asked to
 * start for a result. Its result is then delivered back to Home.
 */
package garlatec.mizohlabu.ui.favourites

import android.app.Activity
import android.view.MotionEvent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import garlatec.mizohlabu.AppTestBase
import garlatec.mizohlabu.R
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.ui.home.HomeActivity
import garlatec.mizohlabu.utils.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class FavouritesActivityTest : AppTestBase() {

    /**
     * Waits until the page at that position is laid out, then returns its heart icon.
     */
    private fun heart(pages: RecyclerView, position: Int): ImageView {
        waitUntil { pages.findViewHolderForAdapterPosition(position) != null }
        return pages.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.favIcon)
    }

    /**
     * Gives the drawable resource the icon was created from, so filled and unfilled hearts can be
     * told apart.
     */
    private fun icon(view: ImageView) = shadowOf(view.drawable).createdFromResId

    /**
     * Idles so a pending filter can publish, then reads the header text of each row in the list.
     * It expects every row to be laid out.
     */
    private fun titles(list: RecyclerView): List<String> {
        idle(100)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.headerTV).text.toString()
        }
    }

    @Test
    fun heartTogglesAndFavouritesListFiltersAndReturnsThePickToHome() {
        signInUser()
        val home = launch(HomeActivity::class.java).get()
        val pages = pages(home)
        // page 0 is song 7: add, remove, add again
        heart(pages, 0).performClick()
        assertEquals(R.drawable.ic_love_filled, icon(heart(pages, 0)))
        assertEquals("Added to favourites", lastToast())
        heart(pages, 0).performClick()
        assertEquals(R.drawable.ic_love_unfilled, icon(heart(pages, 0)))
        assertEquals("Removed from favourites", lastToast())
        assertFalse(DataSource.getInstance().isFavourite(7))
        heart(pages, 0).performClick()
        // Page 9 holds song 9. Scrolling there lays it out so its heart can be clicked.
        pages.scrollToPosition(9)
        heart(pages, 9).performClick()
        assertTrue(DataSource.getInstance().isFavourite(7) && DataSource.getInstance().isFavourite(9))
        pages.scrollToPosition(0)
        idle(500)

        // The drawer item starts FavouritesActivity for a result. Robolectric only records the
        // request, so the test builds the screen itself from that intent.
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.menuFavourites, 0)
        val request = shadowOf(home).nextStartedActivityForResult
        assertEquals(FavouritesActivity::class.java.name, request.intent.component?.className)
        val favourites = Robolectric.buildActivity(FavouritesActivity::class.java, request.intent).setup().get()
        idle(500)
        val list = favourites.findViewById<RecyclerView>(R.id.favRV)
        // Song 7 is listed first, then song 9.
        assertEquals(listOf("Zing thar ah (In the new morning)", "I hmangaihna (Your love)"), titles(list))
        favourites.findViewById<EditText>(R.id.searchFavEt).setText("love")
        // Filtering by "love" keeps only the song whose title contains it. Clearing the text
        // brings both rows back.
        assertEquals(listOf("I hmangaihna (Your love)"), titles(list))
        favourites.findViewById<EditText>(R.id.searchFavEt).setText("")
        assertEquals(2, titles(list).size)
        // Picking row 1 (song 9) finishes the screen with RESULT_OK and the song's id in the
        // result intent.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(favourites.isFinishing)
        val result = shadowOf(favourites)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(9, result.resultIntent.getIntExtra(AppConfig.intentHlaId, -1))

        // Home's result handler receives song 9's id and scrolls its pages to position 9.
        shadowOf(home).receiveResult(request.intent, result.resultCode, result.resultIntent)
        idle(500)
        assertEquals(9, (pages.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }
}

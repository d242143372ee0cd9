/*
 * Checks Home's song reader. The first sync runs under a progress dialog, and a failed sync stores
 * nothing. It also checks page contents, the controls a tap toggles, and who sees the edit
 * control. The font size steps within bounds and is kept. The toolbar search, the book filter menu
 * and the index drawer are checked, and a pick scrolls the pages or switches the filter. Helpers
 * read the pager's adapter and laid-out pages. PostedFilter makes filter results arrive a looper
 * turn later, as on a device, for the search test.
 */
package garlatec.mizohlabu.ui.home

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.Filter
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import garlatec.mizohlabu.AppTestBase
import garlatec.mizohlabu.R
import garlatec.mizohlabu.adapter.HlaAdapter
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.models.HlaData
import garlatec.mizohlabu.models.Lehkhabu
import garlatec.mizohlabu.utils.HorizontalProgressDialog
import garlatec.mizohlabu.utils.SharedPrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowListPopupWindow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

class HomeReadingTest : AppTestBase() {

    /**
     * Delivers a filter's results on a later main-looper turn, as a device's filter thread does.
     * Robolectric's own filter publishes at once, so Home's pick (which clears the search text
     * before it reads the picked row) would find the rows already gone.
     */
    @Implements(Filter::class)
    class PostedFilter {
        /**
         * The Filter instance whose filter call is being shadowed.
         */
        @RealObject lateinit var real: Filter

        @Implementation
        fun filter(constraint: CharSequence?, listener: Filter.FilterListener?) {
            // Posts the work to the main looper, so results publish on a later turn. There it
            // calls the filter's protected performFiltering and publishResults by reflection, and
            // reports the result count to the listener.
            Handler(Looper.getMainLooper()).post {
                val text = ClassParameter.from(CharSequence::class.java, constraint)
                val results = ReflectionHelpers.callInstanceMethod<Any>(real, "performFiltering", text)
                ReflectionHelpers.callInstanceMethod<Any>(real, "publishResults", text,
                    ClassParameter.from(Class.forName("android.widget.Filter\$FilterResults"), results))
                listener?.onFilterComplete(ReflectionHelpers.getField(results, "count"))
            }
        }
    }

    /**
     * Opens Home and waits until its first page is laid out.
     */
    private fun open(): HomeActivity {
        val home = launch(HomeActivity::class.java).get()
        waitUntil { pages(home).findViewHolderForAdapterPosition(0) != null }
        return home
    }

    /**
     * Song ids in the pager's adapter order, which follows the current filter.
     */
    private fun shownIds(home: HomeActivity) =
        (0 until pages(home).adapter!!.itemCount).map { (pages(home).adapter as HlaAdapter).getItem(it)!!.id }

    private fun firstShown(home: HomeActivity) =
        (pages(home).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

    private fun page(home: HomeActivity, position: Int): View {
        waitUntil { pages(home).findViewHolderForAdapterPosition(position) != null }
        return pages(home).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun pageText(home: HomeActivity, position: Int, id: Int) = page(home, position).findViewById<TextView>(id)

    /**
     * Sends a down and an up touch 20 ms apart at (5, 5), so the view gets a real touch tap and
     * not just a click call.
     */
    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    private fun visible(home: HomeActivity, id: Int) = home.findViewById<View>(id).visibility == View.VISIBLE

    private fun title(home: HomeActivity) = home.findViewById<TextView>(R.id.titleTV).text.toString()

    /**
     * Opens the filter power menu and clicks the item at that position: 0 clears the filter, 2 is
     * Lengzem Hla Bu and 3 is Lenglawng.
     */
    private fun chooseFilter(home: HomeActivity, position: Int) {
        home.findViewById<View>(R.id.menuFilterOption).performClick()
        assertTrue(home.powerMenu!!.isShowing)
        home.powerMenu!!.menuListView.performItemClick(null, position, 0)
        idle(100)
    }

    /**
     * Gives song 16 a long verse of random letters and has the server rebuild its sync file, so
     * that the download takes several reads and the bar moves before the end.
     */
    private fun lengthenTheSyncFile() {
        // The fixed seed gives the same 40,000 letters on every run.
        val random = java.util.Random(1)
        val chang = String(CharArray(40_000) { 'a' + random.nextInt(26) })
        val form = "hla_id=16&hla_no=2&category_id=3&lehkhabu_source=Lenglawng+Hla+Bu&chang=$chang"
        // Updates song 16 as the admin, then has the server rebuild the sync file. Both calls must
        // report status true.
        for ((action, body) in listOf("hla/update" to form, "dashboard/hla/generate" to "")) {
            assertTrue(callApi(action, body, 1, "token-admin-1")["status"].asBoolean)
        }
    }

    @Test
    fun firstSyncDownloadsStoresAndShowsSongsUnderProgressDialog() {
        signInUser()
        lengthenTheSyncFile()
        // the download is read and stored while the main thread runs nothing
        val screen = Robolectric.buildActivity(HomeActivity::class.java).create()
        waitOffMainThread { DataSource.getInstance().hasHlaData() }
        val home = screen.start().resume().visible().get()
        waitUntil { pages(home).findViewHolderForAdapterPosition(0) != null }
        // Exactly one progress dialog was shown for the sync. It must be closed once the pages are
        // shown.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<HorizontalProgressDialog>().distinct().single()
        assertFalse(dialog.isShowing)
        // the bar moved with the download; a label beside it shows nothing, or what the bar shows
        val bar = dialog.getProgressBar()!!.progress
        assertTrue(bar > 0)
        // Reads the dialog's private labels by reflection. Each must be empty or begin with the
        // bar's value.
        for (label in listOf("mProgressNumber", "mProgressPercent")) {
            val text = ReflectionHelpers.getField<TextView>(dialog, label).text.toString()
            assertTrue(text, text.isEmpty() || text.startsWith("$bar"))
        }
        // the 16 approved songs of the seed, none of the unapproved 17..20
        assertEquals((1..16).toList(), DataSource.getInstance().getAllHlas().map { it.id }.sorted())
        // The pages show songs 7 and 13 first, then the other songs in ascending id.
        assertEquals(listOf(7, 13, 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 14, 15, 16), shownIds(home))
        // The page title is indented by four spaces.
        assertEquals("    Zing thar ah (In the new morning)", pageText(home, 0, R.id.hlaHmingTV).text.toString())
    }

    @Test
    fun failedSyncShowsTheErrorAndStoresNothing() {
        signInUser()
        // With the server stopped before launch, the first sync fails.
        server.stop()
        val home = launch(HomeActivity::class.java).get()
        waitUntil { lastToast() != null }
        assertEquals("Network error, please check the connection", lastToast())
        assertFalse(DataSource.getInstance().hasHlaData())
        assertFalse(ShadowDialog.getShownDialogs().filterIsInstance<HorizontalProgressDialog>().distinct().single().isShowing)
        assertEquals(0, pages(home).adapter!!.itemCount)
    }

    @Test
    fun pageShowsTheSongAndATapTogglesTheControls() {
        signInUser()
        val home = open()
        // a swipe to song 9 (Lengzem Hla Bu no. 1, contributed by user 3)
        pages(home).smoothScrollToPosition(9)
        idle(3000)
        assertEquals(9, firstShown(home))
        fun text(id: Int) = pageText(home, 9, id).text.toString()
        // The number and key labels end with a space.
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
        // The chorus carries an italic span that starts where the chorus starts.
        val italic = body.getSpans(0, body.length, StyleSpan::class.java).single { body.getSpanStart(it) == body.indexOf(chorus) }
        assertEquals(Typeface.ITALIC, italic.style)

        // The controls stay hidden until a page is tapped.
        assertFalse(visible(home, R.id.controlsView))
        tap(page(home, 9))
        assertTrue(visible(home, R.id.controlsView))
        assertTrue(visible(home, R.id.controlsEditIB))
        assertTrue(visible(home, R.id.controlsYoutubeUrlIB))
        // with the controls open, a swipe to song 8 (user 1's, no video) and back
        for ((position, shown) in listOf(8 to false, 9 to true)) {
            pages(home).smoothScrollToPosition(position)
            idle(3000)
            assertEquals(position, firstShown(home))
            assertEquals(shown, visible(home, R.id.controlsEditIB))
            assertEquals(shown, visible(home, R.id.controlsYoutubeUrlIB))
        }
        tap(page(home, 9))
        assertFalse(visible(home, R.id.controlsView))
    }

    @Test
    fun editControlShowsOnlyForTheContributorOrStaff() {
        // the first page is song 7, contributed by user 5, without a video
        signIn(4, "token-user-4", 3)
        var home = open()
        tap(page(home, 0))
        assertTrue(visible(home, R.id.controlsView))
        assertFalse(visible(home, R.id.controlsEditIB))
        assertFalse(visible(home, R.id.controlsYoutubeUrlIB))
        // User 5, song 7's contributor with role 3, and user 2 with role 2 both see edit.
        for ((id, role) in listOf(5 to 3, 2 to 2)) {
            signIn(id, "token-x", role)
            home = open()
            tap(page(home, 0))
            assertTrue("user $id", visible(home, R.id.controlsEditIB))
        }
    }

    @Test
    fun fontSizeStepsWithinBoundsAndIsKept() {
        signInUser()
        var home = open()
        tap(page(home, 0))
        val bigger = home.findViewById<View>(R.id.controlsFontSizeIncreaseIB)
        val smaller = home.findViewById<View>(R.id.controlsFontSizeDecreaseIB)
        // One step adds 2 to the factor: the verse goes from 20 to 22 and the title from 16 to 18.
        bigger.performClick()
        idle(100)
        assertEquals(22f, pageText(home, 0, R.id.hlaChangTV).textSize)
        assertEquals(18f, pageText(home, 0, R.id.hlaHmingTV).textSize)
        // the factor stops at 12 up and -12 down (one step of 2 past the bound of 10)
        repeat(10) { bigger.performClick() }
        idle(100)
        assertEquals(32f, pageText(home, 0, R.id.hlaChangTV).textSize)
        assertEquals(12, SharedPrefsHelper(home).getFontSizeFactor())
        // Twenty steps down reach the lower stop of -12, so the verse is 20 - 12 = 8.
        repeat(20) { smaller.performClick() }
        idle(100)
        assertEquals(8f, pageText(home, 0, R.id.hlaChangTV).textSize)
        // One step up gives -10. Reopening keeps it, so the verse is 10 and the page number 16 -
        // 10 = 6.
        bigger.performClick()
        home = open()
        assertEquals(10f, pageText(home, 0, R.id.hlaChangTV).textSize)
        assertEquals(6f, pageText(home, 0, R.id.pageNoTV).textSize)
    }

    /**
     * Types into the field, idles until the posted filter publishes, and returns the ids of the
     * suggested songs.
     */
    private fun search(field: AutoCompleteTextView, text: String): List<Int> {
        field.setText(text)
        idle(100)
        return (field.adapter as HlaSearchAdapter).getItems().map { it.id }
    }

    private fun pick(field: AutoCompleteTextView, position: Int) {
        if (!field.isPopupShowing) field.showDropDown() // Robolectric's window has no focus to show it
        idle(100)
        // Clicks the suggestion at that position in the latest popup.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(position)
        idle(500)
    }

    @Test
    @Config(shadows = [PostedFilter::class])
    fun toolbarSearchFindsByNumberOrTextWithinTheBookAndScrollsToThePick() {
        signInUser()
        val home = open()
        val field = home.findViewById<AutoCompleteTextView>(R.id.searchET)
        home.findViewById<View>(R.id.menuSearch).performClick()
        assertEquals(View.VISIBLE, field.visibility)
        // Searching "2" matches songs numbered 2 in their books. Searching "hmangaih" matches song
        // text.
        assertEquals(listOf(2, 10, 16), search(field, "2"))
        assertEquals(listOf(1, 9, 12), search(field, "hmangaih"))
        // The first suggestion bolds exactly the matched text.
        val row = field.adapter.getView(0, null, null).findViewById<TextView>(R.id.contentTV).text as Spanned
        val bold = row.getSpans(0, row.length, StyleSpan::class.java).single { it.style == Typeface.BOLD }
        assertEquals("hmangaih", row.substring(row.getSpanStart(bold), row.getSpanEnd(bold)))
        // Picking row 2 (song 12) hides the field and scrolls the pages to song 12's position.
        pick(field, 2)
        assertEquals(View.GONE, field.visibility)
        assertEquals(shownIds(home).indexOf(12), firstShown(home))

        // With the Lengzem filter, the search only returns songs of that book.
        chooseFilter(home, 2) // Lengzem Hla Bu
        home.findViewById<View>(R.id.menuSearch).performClick()
        assertEquals(listOf(10), search(field, "2"))
        assertEquals(listOf(9, 12), search(field, "hmangaih"))
        pick(field, 1)
        // Row 1 is song 12, at index 3 of the filtered pages [9, 10, 11, 12, 14].
        assertEquals(3, firstShown(home))
    }

    @Test
    fun filterMenuShowsOneBookInTheTitleKeepsItAndClears() {
        signInUser()
        var home = open()
        chooseFilter(home, 2)
        // Only the book's songs are shown. The title and the index drawer's book spinner name the
        // book.
        assertEquals(listOf(9, 10, 11, 12, 14), shownIds(home))
        assertTrue(title(home), title(home).endsWith("Lengzem Hla Bu"))
        assertEquals("Lengzem Hla Bu", home.findViewById<Spinner>(R.id.rightDrawerSp).selectedItem)
        // Reopening Home keeps the filter and its title.
        home = open()
        assertEquals("Mizo Hla Bu - Lengzem Hla Bu", title(home))
        assertEquals(listOf(9, 10, 11, 12, 14), shownIds(home))
        // Item 0 clears the filter: all 16 songs are shown and the title is back to its plain
        // form.
        chooseFilter(home, 0)
        assertEquals(16, shownIds(home).size)
        assertEquals("Mizo Hla Bu", title(home))
    }

    /**
     * Maps each index-drawer row back to a song id by matching the header's "name (" prefix. The
     * single call fails if no stored song matches, or if more than one does.
     */
    private fun drawerIds(home: HomeActivity): List<Int> {
        idle(100)
        val list = home.findViewById<RecyclerView>(R.id.rightDrawerRv)
        return (0 until list.adapter!!.itemCount).map {
            val header = list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.headerTV).text
            DataSource.getInstance().getAllHlas().single { hla -> header.startsWith("${hla.hming} (") }.id
        }
    }

    @Test
    fun indexDrawerListsByTextNumberBookAndGenreAndAPickScrollsOrSwitchesTheFilter() {
        signInUser()
        val home = open()
        val menu = home.findViewById<NavigationView>(R.id.navigationView).menu
        menu.performIdentifierAction(R.id.menuIndex, 0)
        val text = home.findViewById<EditText>(R.id.searchRDET)
        val book = home.findViewById<Spinner>(R.id.rightDrawerSp)
        val genre = home.findViewById<Spinner>(R.id.genreSP)
        text.setText("thlasik")
        assertEquals(listOf(9, 10), drawerIds(home))
        // A number with eleven digits matches nothing.
        text.setText("12345678901")
        assertEquals(emptyList<Int>(), drawerIds(home))
        text.setText("1")
        assertEquals(listOf(1, 9, 15), drawerIds(home))
        // The book spinner narrows the text match to that book.
        book.setSelection(2) // Lengzem Hla Bu
        assertEquals(listOf(9), drawerIds(home))
        text.setText("")
        assertEquals(listOf(9, 10, 11, 12, 14), drawerIds(home))
        book.setSelection(0)
        genre.setSelection(3) // Lenglawng
        assertEquals(listOf(15, 16), drawerIds(home))
        // song 16 is shown: the pick scrolls to it
        home.findViewById<RecyclerView>(R.id.rightDrawerRv).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle(500)
        assertEquals(15, firstShown(home))

        // with the Lenglawng filter, song 11 is not shown: the pick switches the filter to its book
        chooseFilter(home, 3)
        menu.performIdentifierAction(R.id.menuIndex, 0)
        book.setSelection(0)
        // The Lengzem genre also lists song 13, which has no book, ahead of the rest.
        genre.setSelection(2) // Lengzem, also song 13 without a book
        assertEquals(listOf(13, 9, 10, 11, 12, 14), drawerIds(home))
        // Row 3 is song 11. Picking it switches the filter to Lengzem Hla Bu and scrolls to index
        // 2 of [9, 10, 11, 12, 14].
        home.findViewById<RecyclerView>(R.id.rightDrawerRv).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        idle(500)
        assertEquals(listOf(9, 10, 11, 12, 14), shownIds(home))
        assertTrue(title(home), title(home).endsWith("Lengzem Hla Bu"))
        assertEquals(2, firstShown(home))

        // a song of a book stored after the filter menu was built: the pick shows that book
        DataSource.getInstance().saveHla(HlaData().apply {
            id = 30; hming = "Kawlkhuma"; hmingEn = "New"; category = 2; lehkhabuId = 9; lehkhabu = Lehkhabu().apply { id = 9; hming = "Thar Hla Bu" }
        })
        text.setText("kawlkhuma")
        assertEquals(listOf(30), drawerIds(home))
        home.findViewById<RecyclerView>(R.id.rightDrawerRv).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle(500)
        // Picking it filters the pages to that book, which holds only song 30.
        assertEquals(listOf(30), shownIds(home))
    }
}

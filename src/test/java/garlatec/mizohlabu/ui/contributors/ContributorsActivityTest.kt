/*
 * Checks the contributors ranking. It opens on all time and reloads when the spinner picks a
 * period. Adding eight contributors then makes two pages, and scrolling loads the second. A
 * refresh while the server is down must clear the list, show the network message and stop the
 * spinner. Every test runs start() first, which waits out the double load that the spinner's first
 * layout causes.
 */
package garlatec.mizohlabu.ui.contributors

import android.os.Looper
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import garlatec.mizohlabu.AppTestBase
import garlatec.mizohlabu.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ContributorsActivityTest : AppTestBase() {
    private lateinit var screen: ContributorsActivity
    private val rv get() = screen.findViewById<RecyclerView>(ResourceIds.contributorRV)

    /** Each row as "name: count text". */
    private fun rows() = (0 until rv.adapter!!.itemCount).map { i ->
        val adapter = rv.adapter as ContributorRVAdapter
        // Binds a fresh holder per position, so rows off screen are read too.
        adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, i) }
            .let { "${it.nameView.text}: ${it.countView.text}" }
    }

    /**
     * Signs in as a plain user and opens the screen. It returns only once the all-time list of
     * five is shown and its repeated request has been answered.
     */
    private fun start() {
        signInUser()
        screen = launch(ContributorsActivity::class.java).get()
        // the spinner's first layout reports all time, which loads it a second time
        idle(100)
        waitUntil { rows().size == 5 }
        Thread.sleep(100) // lets the second answer land before anything else is asked
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun showsContributorsAllTimeFirstAndReloadsForAPeriod() {
        start()
        assertEquals("All time", screen.findViewById<Spinner>(ResourceIds.modeSp).selectedItem)
        assertEquals(listOf("Lalmuana Admin: Hla upload zat - 5", "Lalrinawma: Hla upload zat - 5",
            "Vanlalhriati: Hla upload zat - 4", "Zothanpuia Editor: Hla upload zat - 3",
            "Malsawmtluanga: Hla upload zat - 3"), rows())

        // Selection 0 is a period rather than all time. Only three contributors uploaded in it,
        // with counts 3, 2 and 1.
        screen.findViewById<Spinner>(ResourceIds.modeSp).setSelection(0)
        idle(100)
        waitUntil { rows() == listOf("Malsawmtluanga: Hla upload zat - 3", "Vanlalhriati: Hla upload zat - 2",
            "Lalrinawma: Hla upload zat - 1") }

        // eight new contributors make two pages; scrolling appends the second
        for (n in 6..13) {
            val user = newUser("social-$n")
            // Each new user adds one song, so the period gains eight contributors with one upload
            // each.
            callApi("hla/add", "chang=Verse&category_id=1", user["id"].asInt, user["token"].asString)
        }
        pullToRefresh(screen.findViewById(ResourceIds.swipeRefreshLayout))
        // 3 + 8 = 11 contributors. A page holds 10, so the refresh shows 10 and scrolling brings
        // the 11th.
        waitUntil { rows().size == 10 }
        rv.scrollBy(0, 100_000)
        waitUntil { rows().size == 11 }
        // The three earlier contributors rank first with more uploads. The eight new ones follow
        // in user order.
        assertEquals((6..13).map { "User $it: Hla upload zat - 1" }, rows().drop(3))
    }

    @Test
    fun refreshThatFailsShowsItsMessage() {
        start()
        // With the server down, the refresh request fails.
        server.stop()
        val layout = screen.findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout)
        pullToRefresh(layout)
        // The list is emptied as the refresh starts, before the failure is reported.
        assertEquals(0, rv.adapter!!.itemCount)
        waitUntil { lastToast() == "Network error, please check the connection" }
        assertEquals(false, layout.isRefreshing)
    }
}

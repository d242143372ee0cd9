/*
 * Checks the recent-additions list opened from home's navigation drawer. The list is started for a
 * result with requestCodeThree and shows its rows newest first, with each row's book name or N/A.
 * A tapped row finishes the list with RESULT_OK. The result is then handed back to home by hand,
 * and home's pager must scroll to the picked song.
 */
package garlatec.mizohlabu.ui.recent_hla

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import garlatec.mizohlabu.AppTestBase
import garlatec.mizohlabu.R
import garlatec.mizohlabu.adapter.HlaAdapter
import garlatec.mizohlabu.utils.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class RecentHlaListActivityTest : AppTestBase() {

    @Test
    fun listsNewestFirstAndPickScrollsHomeToIt() {
        signInUser()
        val home = openHome()
        val pages = pages(home)

        // This runs the menu item's action as if it were tapped, without opening the drawer.
        home.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.menuRecentAdd, 0)
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(AppConfig.requestCodeThree, started.requestCode)
        // Robolectric only records startActivityForResult, so the recorded intent is launched here
        // by hand.
        val recent = launch(RecentHlaListActivity::class.java, started.intent).get()
        idle(1000)
        val list = recent.findViewById<RecyclerView>(R.id.recentHlaRV)
        assertEquals(16, list.adapter!!.itemCount)
        val rows = (0..3).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(listOf("Chapchar kut (Spring festival)", "Ram nuam (Pleasant land)", "Ka lungngaih (My sorrow)",
                "Tlang chhip (Hilltop)"),
                rows.map { it.findViewById<TextView>(R.id.hlaHmingTV).text.toString() })
        assertEquals("Lenglawng Hla Bu", rows[0].findViewById<TextView>(R.id.hlabuNameTV).text.toString())
        // The fourth row's song has no book, so the row shows N/A.
        assertEquals("N/A", rows[3].findViewById<TextView>(R.id.hlabuNameTV).text.toString())

        rows[2].performClick()
        assertTrue(recent.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(recent).resultCode)
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(recent).resultIntent)
        idle(1000)
        val shown = (pages.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
        // Row 2 holds song 14, which home must now show fully on screen.
        assertEquals(14, (pages.adapter as HlaAdapter).getItem(shown)?.id)
    }
}

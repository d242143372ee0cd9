/*
 * Checks the admin user list as an admin, after adding users 6 to 12 to the seed's five. The
 * checks cover the first page of ten rows and a second page loaded by scrolling. They also cover
 * name search, pull-to-refresh, and recovery after a load-more fails. Rows are read by binding a
 * fresh view holder for each adapter position, so the checks do not depend on which rows the list
 * has laid out.
 */
package garlatec.mizohlabu.ui.admin.user

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import garlatec.mizohlabu.AppTestBase
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.api.DataSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class AdminUserActivityTest : AppTestBase() {
    private lateinit var screen: AdminUserActivity
    private val rv get() = screen.findViewById<RecyclerView>(ResourceIds.userRV)

    /**
     * Creates a new holder and binds position i to it, which gives the row's texts even for rows
     * that are off screen.
     */
    private fun row(i: Int): AdminUserAdapter.UserViewHolder {
        val adapter = rv.adapter as AdminUserAdapter
        return adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, i) }
    }

    private fun names() = (0 until rv.adapter!!.itemCount).map { row(it).nameText.text.toString() }

    @Test
    fun pagesShowsRowsFiltersByNameAndRefreshes() {
        for (n in 6..12) newUser("social-$n")
        signInAdmin()
        screen = launch(AdminUserActivity::class.java).get()
        // The first page holds 10 of the 12 users. The last two only arrive after scrolling.
        waitUntil { rv.adapter!!.itemCount == 10 }
        val first = row(0)
        assertEquals("Lalmuana Admin", first.nameText.text.toString())
        assertEquals("admin@songbook.example", first.emailText.text.toString())
        val signup = first.signupText.text.toString()
        assertTrue(signup, signup.matches(Regex("\\d\\d/\\d\\d/\\d{4} \\d{1,2}:\\d\\d [AP]M")))
        // The admin's sign-up date is 900 days before today, so the date part must equal today
        // minus 900 days in dd/MM/yyyy.
        assertEquals(LocalDate.now().minusDays(900).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), signup.substringBefore(' '))

        // Scrolling far past the end reaches the last row and asks for the next page, which
        // appends users 10 to 12 after the first ten.
        rv.scrollBy(0, 100_000)
        waitUntil { names().takeLast(3) == listOf("User 10", "User 11", "User 12") }
        assertEquals(12, names().size)

        screen.findViewById<EditText>(ResourceIds.searchUserET).setText("lal")
        waitUntil { names() == listOf("Lalmuana Admin", "Lalrinawma", "Vanlalhriati") }

        screen.findViewById<EditText>(ResourceIds.searchUserET).setText("user")
        waitUntil { names() == (6..12).map { "User $it" } }
        newUser("social-13")
        pullToRefresh(screen.findViewById(ResourceIds.swipeRefreshLayout))
        waitUntil { names() == (6..13).map { "User $it" } }

        // a failed load-more leaves the next search replacing the list
        for (n in 14..16) newUser("social-$n")
        pullToRefresh(screen.findViewById(ResourceIds.swipeRefreshLayout))
        // Users 6 to 16 match "user", but a refresh reloads only the first page of ten, so User 16
        // is left for the next page.
        waitUntil { names() == (6..15).map { "User $it" } }
        // With a token the server refuses, the load-more request fails with the staff-only
        // message.
        DataSource.getInstance().updateToken("stale-token")
        rv.scrollBy(0, 100_000)
        waitUntil { lastToast() == "Only staff can do this" }
        DataSource.getInstance().updateToken("token-admin-1")
        // With the token restored, a new search must replace the list rather than append to the
        // half-loaded one.
        screen.findViewById<EditText>(ResourceIds.searchUserET).setText("lal")
        waitUntil { names() == listOf("Lalmuana Admin", "Lalrinawma", "Vanlalhriati") }
    }
}

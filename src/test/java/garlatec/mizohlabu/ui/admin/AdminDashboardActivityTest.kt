/*
 * Checks the admin dashboard: the song and user counts from the server on its two buttons, the
 * lists those buttons open, and the generate action. For an administrator or editor the generate
 * button shows, while for a plain user it is hidden and the count request is refused. The counts
 * arrive after the screen opens, so the tests wait on the button text.
 */
package garlatec.mizohlabu.ui.admin

import android.view.View
import android.widget.Button
import garlatec.mizohlabu.AppTestBase
import garlatec.mizohlabu.R
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.ui.admin.hla_list.AdminHlaListActivity
import garlatec.mizohlabu.ui.admin.user.AdminUserActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AdminDashboardActivityTest : AppTestBase() {

    @Test
    fun showsCountsOpensListsAndGenerates() {
        signInAdmin()
        val dashboard = launch(AdminDashboardActivity::class.java).get()
        val hlaBtn = dashboard.findViewById<Button>(ResourceIds.hlaBtn)
        val userBtn = dashboard.findViewById<Button>(ResourceIds.userBtn)
        waitUntil { hlaBtn.text.toString() == "Hla (20)" }
        // By the time the song count has arrived, the user count must read 5.
        assertEquals("User (5)", userBtn.text.toString())

        hlaBtn.performClick()
        assertEquals(AdminHlaListActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component?.className)
        userBtn.performClick()
        assertEquals(AdminUserActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component?.className)

        val generateBtn = dashboard.findViewById<Button>(ResourceIds.generateBtn)
        assertEquals(View.VISIBLE, generateBtn.visibility)
        generateBtn.performClick()
        // Generate calls the server and reports success with a toast, which the test waits for.
        waitUntil { lastToast() == dashboard.getString(R.string.success_hla_generate) }
    }

    @Test
    fun generateOnlyForAdministratorOrEditorAndRefusalShowsServerError() {
        // Signs in with the editor token, for whom generate must also show.
        signIn(2, "token-editor-2", 2)
        val editorView = launch(AdminDashboardActivity::class.java).get()
        assertEquals(View.VISIBLE, editorView.findViewById<View>(ResourceIds.generateBtn).visibility)
        waitUntil { editorView.findViewById<Button>(ResourceIds.hlaBtn).text.toString() == "Hla (20)" }

        signInUser()
        val dashboard = launch(AdminDashboardActivity::class.java).get()
        assertEquals(View.GONE, dashboard.findViewById<View>(ResourceIds.generateBtn).visibility)
        // The plain user's count request is refused with the server's message.
        waitUntil { lastToast() == "Only staff can do this" }
        // The button keeps its bare label, since no count arrived.
        assertEquals("Hla", dashboard.findViewById<Button>(ResourceIds.hlaBtn).text.toString().trim())
    }
}

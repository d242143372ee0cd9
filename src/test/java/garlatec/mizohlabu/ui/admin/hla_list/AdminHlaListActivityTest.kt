/*
 * Drives the admin song list through paging by scroll, search, filters and order, pull to refresh,
 * and the round trip into the song form and back. Rows are read by binding a fresh view holder at
 * each adapter position, so ids() sees the whole adapter content, not just the rows on screen.
 * open taps a row and builds the form from the intent the list started for a result. closeInto
 * waits for the form to finish and hands RESULT_OK back, after which the list reloads from its
 * first page. serverSong reads songs, or sends an action, with the admin token.
 */
package garlatec.mizohlabu.ui.admin.hla_list

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import garlatec.mizohlabu.AppTestBase
import garlatec.mizohlabu.MyApp
import garlatec.mizohlabu.R
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.models.HlaData
import garlatec.mizohlabu.ui.addedithla.AddEditHlaActivity
import garlatec.mizohlabu.ui.addedithla.AddEditHlaViewModel
import garlatec.mizohlabu.utils.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class AdminHlaListActivityTest : AppTestBase() {
    /**
     * Kept so the screen can be recreated for the rotation check.
     */
    private lateinit var screen: ActivityController<AdminHlaListActivity>
    private lateinit var list: AdminHlaListActivity
    /**
     * The form's request intent, which closeInto needs to hand the result back.
     */
    private lateinit var request: Intent
    private val rv get() = list.findViewById<RecyclerView>(ResourceIds.recyclerView)

    private fun row(i: Int): HlaViewHolder {
        val adapter = rv.adapter as HlaListAdapter
        // Creates and binds a holder off screen, so any position can be read.
        return adapter.createViewHolder(rv, 0).also { adapter.bindViewHolder(it, i) }
    }

    private fun ids() = (0 until rv.adapter!!.itemCount).map { row(it).hlaIdTV.text.toString().toInt() }

    private fun start() {
        screen = launch(AdminHlaListActivity::class.java)
        list = screen.get()
        // The first page holds ten songs, newest first: 20 down to 11.
        waitUntil { ids() == (20 downTo 11).toList() }
    }

    /** Taps row [i]; the form opens as the list starts it, and fills after its delay. */
    private fun open(i: Int): AddEditHlaActivity {
        row(i).itemView.performClick()
        request = shadowOf(list).nextStartedActivityForResult.intent
        // Built directly from the recorded intent, as the list would start it.
        val form = Robolectric.buildActivity(AddEditHlaActivity::class.java, request).setup().get()
        idle(300)
        return form
    }

    /** The form closes with RESULT_OK and the list, given the result, loads again. */
    private fun closeInto(form: Activity) {
        waitUntil { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // The list is handed RESULT_OK with no data.
        shadowOf(list).receiveResult(request, Activity.RESULT_OK, null)
    }

    private fun search(text: String, id: Int) {
        list.findViewById<EditText>(ResourceIds.searchHlaET).setText(text)
        // Waits until the search leaves exactly the one match.
        waitUntil { ids() == listOf(id) }
    }

    /**
     * Picks a spinner entry; the spinner tells its listener once, on its next layout, as on a
     * device (Robolectric's own spinner shadow would tell it a second time).
     */
    private fun select(spinner: Int, position: Int) {
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        try {
            list.findViewById<Spinner>(spinner).setSelection(position)
            idle(100)
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection")
        }
    }

    private fun serverSong(id: Int, action: String? = null): JsonObject? {
        // With an action, the id goes in the query and an empty body is sent; without one, it is a
        // list search by id.
        val body = callApi(action?.let { "$it?hla_id=$id" } ?: "hla/list?term=$id", action?.let { "" }, 1, "token-admin-1")
        // When data is not an object, or no entry has the id, the result is null.
        return body["data"].takeIf { it.isJsonObject }?.asJsonObject?.get("data")?.asJsonArray
            ?.map { it.asJsonObject }?.firstOrNull { it["id"].asInt == id }
    }

    @Test
    fun pagesSearchesAndApprovesASong() {
        signInAdmin()
        start()
        // Scrolling far past the end loads the next page.
        rv.scrollBy(0, 100_000)
        waitUntil { ids() == (20 downTo 1).toList() }
        // page 2 came with no scroll after it; the list pulled to refresh at the top pages again
        rv.scrollBy(0, -100_000)
        pullToRefresh(list.findViewById(ResourceIds.swipeRefreshLayout))
        waitUntil { ids() == (20 downTo 11).toList() }
        rv.scrollBy(0, 100_000)
        waitUntil { ids() == (20 downTo 1).toList() }
        // Scrolls once more past the end before searching.
        rv.scrollBy(0, 100_000)

        search("zotlang", 17)

        val form = open(0)
        assertEquals("Zotlang", form.findViewById<EditText>(ResourceIds.hlaHmingET).text.toString())
        val submit = form.findViewById<Button>(ResourceIds.submitBtn)
        assertEquals(form.getString(R.string.label_approve_hla), submit.text.toString())
        submit.performClick()
        closeInto(form)
        assertEquals(1, serverSong(17)!!["is_approved"].asInt)
        // After the result, the list reloads page 1 and clears the search.
        waitUntil { ids() == (20 downTo 11).toList() }
        assertEquals("", list.findViewById<EditText>(ResourceIds.searchHlaET).text.toString())
        // the list reloaded from its first page loads page 2 again as it scrolls
        rv.scrollBy(0, 100_000)
        waitUntil { ids() == (20 downTo 1).toList() }
        // turned, the screen shows the first page once, not after the answer its view model kept
        list = screen.recreate().get()
        // Waits until the list is no longer page 2 alone, then requires exactly the first page.
        waitUntil { ids() != (10 downTo 1).toList() }
        assertEquals((20 downTo 11).toList(), ids())
    }

    @Test
    fun filtersOrderAndRefreshReloadFromFirstPage() {
        signInAdmin()
        start()
        rv.scrollBy(0, 100_000)
        // Both pages are loaded before any filter is set.
        waitUntil { rv.adapter!!.itemCount == 20 }
        // Approval filter position 2 keeps songs 17 to 20, newest first.
        select(ResourceIds.approvalStatusSP, 2)
        waitUntil { ids() == listOf(20, 19, 18, 17) }
        // Order position 1 turns the list to ascending.
        select(ResourceIds.orderBySP, 1)
        waitUntil { ids() == listOf(17, 18, 19, 20) }
        select(ResourceIds.approvalStatusSP, 1)
        // Filter position 1 gives songs 1 to 10, in the ascending order kept from before.
        waitUntil { ids() == (1..10).toList() }
        select(ResourceIds.approvalStatusSP, 2)
        waitUntil { ids() == listOf(17, 18, 19, 20) }

        // Approves song 20 on the server past the list, so refresh then drops it from the filtered
        // list.
        serverSong(20, "hla/approve")
        pullToRefresh(list.findViewById(ResourceIds.swipeRefreshLayout))
        waitUntil { ids() == listOf(17, 18, 19) }
    }

    @Test
    fun updateModeDisapprovesUpdatesAndApprovesAndDeletes() {
        signInAdmin()
        start()
        val firstPage = (20 downTo 11).toList()
        search("chapchar", 16)
        var form = open(0)
        val submit = form.findViewById<Button>(ResourceIds.submitBtn)
        assertEquals(form.getString(R.string.label_dis_approve_hla), submit.text.toString())
        submit.performClick()
        closeInto(form)
        // Disapproval sets is_approved to 0 on the server.
        assertEquals(0, serverSong(16)!!["is_approved"].asInt)
        waitUntil { ids() == firstPage }
        // reject, the view model's other disapproval, drops the stored copy as well
        DataSource.getInstance().saveHla(HlaData().apply { id = 15; isApproved = 1 })
        // rejectHla runs on the view model from Koin, and the copy saved just before must
        // disappear.
        GlobalContext.get().get<AddEditHlaViewModel>().rejectHla(15)
        waitUntil { DataSource.getInstance().findHla(15) == null }
        assertEquals(0, serverSong(15)!!["is_approved"].asInt)

        search("lui kam", 20)
        form = open(0)
        form.findViewById<EditText>(ResourceIds.hlaHmingET).setText("Lui kam thar")
        // Update-and-approve saves the new name and the approval together.
        form.findViewById<Button>(ResourceIds.updateApproveBtn).performClick()
        closeInto(form)
        assertEquals(form.getString(R.string.label_hla_update_approve_success), lastToast())
        assertEquals(1, serverSong(20)!!["is_approved"].asInt)
        // The renamed song comes back on page 1 under its new name.
        waitUntil { ids() == firstPage && row(0).hmingTV.text.startsWith("Lui kam thar") }

        search("thla eng", 19)
        form = open(0)
        form.findViewById<Button>(ResourceIds.deleteBtn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        closeInto(form)
        assertNull(serverSong(19))
        // Song 19 is gone, so song 10 moves up onto page 1.
        waitUntil { ids() == listOf(20) + (18 downTo 10).toList() }
    }

    @Test
    fun nonStaffIsRefused() {
        signInUser()
        list = launch(AdminHlaListActivity::class.java).get()
        // A plain user's list request is refused with the server's message.
        waitUntil { lastToast() == "Only staff can do this" }

        // the hand-over the list makes, for a song the user opens in update mode
        (list.application as MyApp).setData(HlaData().apply { id = 17; hming = "Zotlang"; chang = "Verse"; category = 3 })
        val intent = Intent(list, AddEditHlaActivity::class.java).putExtra(AppConfig.intentFromDashboard, true)
        val form = Robolectric.buildActivity(AddEditHlaActivity::class.java, intent).setup().get()
        idle(300)
        for (button in listOf(ResourceIds.submitBtn, ResourceIds.updateApproveBtn)) {
            ShadowToast.reset()
            form.findViewById<Button>(button).performClick()
            assertEquals(form.getString(R.string.label_cannot_update_edit), lastToast())
        }
        // The form stays open, and song 17 stays unapproved on the server.
        assertFalse(form.isFinishing)
        assertEquals(0, serverSong(17)!!["is_approved"].asInt)
    }
}

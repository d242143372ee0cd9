/*
 * Runs the song form in add, edit, refusal and permission cases against the test server. Small
 * Activity extensions read views by id, while rows, verses and chips read the child rows of the
 * form's layouts in order. pick and pickImage act out the picker and crop screens: each launches
 * the activity the form started for a result and hands that activity's result code and intent
 * back. serverSong then reads the saved song through the staff list API, so each test checks both
 * the server copy and the copy DataSource keeps. homeWithSongs waits until home has its songs and
 * a new token before any form opens.
 */
package garlatec.mizohlabu.ui.addedithla

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonObject
import com.yalantis.ucrop.UCropActivity
import garlatec.mizohlabu.AppTestBase
import garlatec.mizohlabu.R
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.adapter.HlaAdapter
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.models.HlaData
import garlatec.mizohlabu.ui.home.HomeActivity
import garlatec.mizohlabu.ui.searchlehkhabu.SearchLehkhabuActivity
import garlatec.mizohlabu.utils.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

class AddEditHlaActivityTest : AppTestBase() {

    /**
     * idle(400) gives the form time to fill its fields after launch.
     */
    private fun openForm(intent: Intent) = launch(AddEditHlaActivity::class.java, intent).get().also { idle(400) }

    /**
     * With the default id of -1, the form opens without an existing song, which the refusal test
     * uses as add mode.
     */
    private fun formIntent(id: Int = -1, fromDashboard: Boolean = false) = Intent(RuntimeEnvironment.getApplication(),
        AddEditHlaActivity::class.java).putExtra(AppConfig.intentHlaId, id).putExtra(AppConfig.intentFromDashboard, fromDashboard)

    /**
     * The form reads the clipboard as it opens, so the tests set it first to see which text ends
     * up as the YouTube url.
     */
    private fun copyToClipboard(text: String) =
        (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("clip", text))

    private fun <T : View> Activity.view(id: Int): T = findViewById(id)
    private fun Activity.text(id: Int) = view<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = view<View>(id).performClick()
    private fun Activity.shown(id: Int) = view<View>(id).visibility == View.VISIBLE

    /**
     * Returns the layout's child views in order, one per row the form added.
     */
    private fun rows(form: Activity, layout: Int) = form.view<ViewGroup>(layout).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }
    private fun verses(form: Activity) = rows(form, ResourceIds.changLayout).map { it.findViewById<EditText>(ResourceIds.changET) }
    /**
     * Each chip row shows its picked name in its titleTV.
     */
    private fun chips(form: Activity, layout: Int) = rows(form, layout).map { it.findViewById<TextView>(ResourceIds.titleTV).text.toString() }

    /** Opens the picker behind [button], types [query], taps row [row] and hands the result back. */
    private fun pick(form: Activity, button: Int, query: String, row: Int) {
        form.click(button)
        val started = shadowOf(form).nextStartedActivityForResult
        // The started class is loaded by name, so one helper serves every picker button.
        val cls = Class.forName(started.intent.component!!.className).asSubclass(Activity::class.java)
        val picker = launch(cls, started.intent).get()
        // The book picker uses other view ids than the people pickers.
        val books = picker is SearchLehkhabuActivity
        picker.view<EditText>(if (books) ResourceIds.searchLET else ResourceIds.searchPLET).setText(query)
        val list = picker.view<RecyclerView>(if (books) ResourceIds.searchLRV else ResourceIds.searchPLRV)
        // Rows arrive from the server after the query, so the test waits until row exists.
        waitUntil { rows(list).size > row }
        // Tapping a row sets the picker's result, which the form then receives as if the picker
        // had closed.
        list.getChildAt(row).performClick()
        shadowOf(form).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** Picks [file] in the gallery and lets the crop screen cut it. */
    private fun pickImage(form: Activity, file: File) {
        form.click(ResourceIds.selectImageBtn)
        val gallery = shadowOf(form).nextStartedActivityForResult
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Returns early when no crop screen was started, as happens for a file the form refuses.
        val crop = shadowOf(form).nextStartedActivityForResult ?: return
        val cropper = launch(UCropActivity::class.java, crop.intent).get()
        shadowOf(form).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
    }

    /** The song as the server holds it, read through its staff API (as the editor). */
    private fun serverSong(id: Int): JsonObject? = callApi("hla/list?term=$id", userId = 2, token = "token-editor-2")
        .getAsJsonObject("data").getAsJsonArray("data")
        .map { it.asJsonObject }.firstOrNull { it["id"].asInt == id }

    /**
     * Returns the hming of each entry in the song's array under key.
     */
    private fun names(song: JsonObject, key: String) = song.getAsJsonArray(key).map { it.asJsonObject["hming"].asString }

    private fun homeWithSongs(): HomeActivity {
        // Keeps the token from before home starts, so the wait below can see it change.
        val token = DataSource.getInstance().getCurrentUser()!!.token
        val home = launch(HomeActivity::class.java).get()
        // the songs are synced and the token refreshed before the form sends anything
        waitUntil { home.view<RecyclerView>(ResourceIds.horizontalRV).adapter!!.itemCount > 0 && DataSource.getInstance().getCurrentUser()!!.token != token }
        return home
    }

    @Test
    fun addFromDrawerUploadsTheSongWithItsCroppedImageAndStoresTheAnswer() {
        signInUser()
        val home = homeWithSongs()
        // Opens the form through the drawer's add item, as a user would.
        home.view<NavigationView>(ResourceIds.navigationView).menu.performIdentifierAction(R.id.menuAdd, 0)
        val started = shadowOf(home).nextStartedActivity
        assertEquals(AddEditHlaActivity::class.java.name, started.component?.className)
        copyToClipboard("https://youtu.be/nEwSoNg0001")
        val form = openForm(started)
        // A YouTube link on the clipboard fills the url field.
        assertEquals("https://youtu.be/nEwSoNg0001", form.text(ResourceIds.youtubeUrlET))

        // Adds three rows, removes the middle one, then adds another, so the rows must keep their
        // order after a removal.
        repeat(3) { form.click(ResourceIds.addChangBtn) }
        rows(form, ResourceIds.changLayout)[1].findViewById<View>(ResourceIds.closeIV).performClick()
        assertEquals(2, verses(form).size)
        verses(form)[0].setText("Chang khatna")
        verses(form)[1].setText("Chang hnihna")
        form.click(ResourceIds.addChangBtn)
        assertEquals(3, verses(form).size)
        verses(form)[2].setText("Chang thumna")

        form.view<EditText>(ResourceIds.hlaHmingET).setText("Thlifim")
        form.view<EditText>(ResourceIds.hlaNoET).setText("12")
        // Spinner position 2 reaches the server as category_id 2.
        form.view<Spinner>(ResourceIds.hlaCategorySP).setSelection(2)
        pick(form, ResourceIds.addPhuahtuBtn, "Lalbiakzuala", 0)
        // A second author from another query adds a second chip, while two book picks keep only
        // the last one.
        pick(form, ResourceIds.addPhuahtuBtn, "mawia", 1)
        pick(form, ResourceIds.addLettuBtn, "rosang", 1)
        pick(form, ResourceIds.addSatuBtn, "choir", 1)
        pick(form, ResourceIds.addLehkhabuBtn, "lengzem", 1)
        pick(form, ResourceIds.addLehkhabuBtn, "kristian", 1)
        assertEquals(listOf("Lalbiakzuala", "Thangmawia"), chips(form, ResourceIds.phuahtuLayout))
        assertEquals(listOf("Rosangpuii"), chips(form, ResourceIds.lettuLayout))
        assertEquals(listOf("Mizo Choir"), chips(form, ResourceIds.satuLayout))
        assertEquals(listOf("Kristian Hla Thlan"), chips(form, ResourceIds.lehkhabuLayout))

        // Writes a 60 by 30 image so the crop result can be measured; the server copy comes back
        // 30 by 30.
        val source = File(form.cacheDir, "solfa.png").also { ImageIO.write(BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB), "png", it) }
        pickImage(form, source)
        // With an image in place the picker button hides, and closing the image shows it again.
        assertEquals(listOf(true, false), listOf(form.shown(ResourceIds.solfaIV), form.shown(ResourceIds.selectImageBtn)))
        form.click(ResourceIds.closeSolfaIV)
        assertEquals(listOf(false, true), listOf(form.shown(ResourceIds.solfaIV), form.shown(ResourceIds.selectImageBtn)))
        // Picks the image a second time after closing it, so the upload carries a fresh crop.
        pickImage(form, source)

        form.click(ResourceIds.submitBtn)
        // The upload runs in the background, and the form closes once the server has answered.
        waitUntil { form.isFinishing }
        assertEquals(form.getString(R.string.label_hla_add_success), lastToast())
        val song = serverSong(21)!!
        // The verses reach the server joined by the separator character, in row order, and the new
        // song takes id 21.
        assertEquals(listOf("Thlifim", "Chang khatna\u25c4Chang hnihna\u25c4Chang thumna", "2", "12", "3", "https://youtu.be/nEwSoNg0001"),
            listOf("hming", "chang", "category_id", "hla_no", "contributor", "youtube_url").map { song[it].asString })
        assertEquals(listOf("Lalbiakzuala", "Thangmawia"), names(song, "phuahtute"))
        assertEquals(listOf("Rosangpuii"), names(song, "lettute"))
        assertEquals(listOf("Mizo Choir"), names(song, "satute"))
        assertEquals("Kristian Hla Thlan", song.getAsJsonObject("lehkhabu")["hming"].asString)
        val path = song.getAsJsonObject("image")["path"].asString
        // The image is fetched from its server path under AppConfig.host and must be the cropped
        // square.
        val image = ImageIO.read(URL(AppConfig.host + path))
        assertEquals(listOf(30, 30), listOf(image.width, image.height))
        val stored = DataSource.getInstance().findHla(21)!!
        // DataSource stores the server's answer, including the image path the server assigned.
        assertEquals(listOf("Thlifim", song["chang"].asString, "Kristian Hla Thlan", path),
            listOf(stored.hming, stored.chang, stored.lehkhabu?.hming, stored.hlaImage?.path))
    }

    @Test
    fun editFromHomeFillsTheFormSendsTheUpdateAndDeletesAfterConfirming() {
        signInAdmin()
        val home = homeWithSongs()
        val pages = home.view<RecyclerView>(ResourceIds.horizontalRV)
        // Scrolls to song 1 and taps its page so the controls show the edit button.
        val position = (pages.adapter as HlaAdapter).indexOf(DataSource.getInstance().findHla(1)!!)
        pages.smoothScrollToPosition(position)
        idle(3000)
        val page = pages.layoutManager!!.findViewByPosition(position)!!
        val now = SystemClock.uptimeMillis()
        // A down and an up at one spot make a tap, and (10, 10) lies inside the page.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10f, 10f, 0))
        idle(400)
        home.click(ResourceIds.controlsEditIB)
        val started = shadowOf(home).nextStartedActivity
        assertEquals(AddEditHlaActivity::class.java.name, started.component?.className)
        // A different link on the clipboard must not replace the song's own url in edit mode.
        copyToClipboard("https://youtu.be/oTherLink01")

        val form = openForm(started)
        assertEquals(listOf("Lalpa ka fak ang", "1", "C", "https://www.youtube.com/watch?v=aBcDeFgHiJ1"),
            listOf(ResourceIds.hlaHmingET, ResourceIds.hlaNoET, ResourceIds.dohET, ResourceIds.youtubeUrlET).map { form.text(it) })
        assertEquals(1, form.view<Spinner>(ResourceIds.hlaCategorySP).selectedItemPosition)
        // Splitting the stored verses on the separator gives one row each, which is two for this
        // song.
        val oldVerses = DataSource.getInstance().findHla(1)!!.chang!!.split("\u25c4")
        assertEquals(oldVerses, verses(form).map { it.text.toString() })
        assertEquals(listOf("Lalthanga"), chips(form, ResourceIds.phuahtuLayout))
        assertEquals(listOf("Lalremsiami"), chips(form, ResourceIds.lettuLayout))
        assertEquals(listOf("Mizo Choir"), chips(form, ResourceIds.satuLayout))
        assertEquals(listOf("Kristian Hla Thlan"), chips(form, ResourceIds.lehkhabuLayout))
        // The song already has an image, so the image view shows, the picker button hides, and
        // delete shows for the admin.
        assertEquals(listOf(true, false, true), listOf(ResourceIds.solfaIV, ResourceIds.selectImageBtn, ResourceIds.deleteBtn).map { form.shown(it) })

        form.view<EditText>(ResourceIds.hlaHmingET).setText("Lalpa ka fak ang e")
        // The new row lands after the two old verses, at index 2.
        form.click(ResourceIds.addChangBtn)
        verses(form)[2].setText("Chang thar")
        form.click(ResourceIds.submitBtn)
        waitUntil { form.isFinishing }
        val song = serverSong(1)!!
        assertEquals("Lalpa ka fak ang e", song["hming"].asString)
        assertEquals((oldVerses + "Chang thar").joinToString("\u25c4"), song["chang"].asString)
        assertEquals(listOf("Lalthanga"), names(song, "phuahtute"))
        assertEquals(listOf("Mizo Choir"), names(song, "satute"))
        assertEquals("solfa/1-1.png", song.getAsJsonObject("image")["path"].asString)
        val stored = DataSource.getInstance().findHla(1)!!
        assertEquals(listOf("Lalpa ka fak ang e", song["chang"].asString), listOf(stored.hming, stored.chang))

        // The same intent opens a fresh form for the delete step.
        val again = openForm(started)
        again.click(ResourceIds.deleteBtn)
        // Delete asks first, and only the positive button sends the delete.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(again.getString(R.string.label_confirm_hla_delete),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { again.isFinishing }
        assertEquals(again.getString(R.string.label_hla_delete_success), lastToast())
        assertNull(serverSong(1))
        // Both the server and the local store drop the song.
        assertNull(DataSource.getInstance().findHla(1))
    }

    @Test
    fun submitWithEmptyVersesOrNoCategoryOrAnImageWithoutExtensionIsRefused() {
        signInUser()
        copyToClipboard("just some words")
        val form = openForm(formIntent())
        // Clipboard text that is not a link leaves the url field empty.
        assertEquals("", form.text(ResourceIds.youtubeUrlET))

        // One empty verse row with a category chosen must fail on the verse check.
        form.click(ResourceIds.addChangBtn)
        form.view<Spinner>(ResourceIds.hlaCategorySP).setSelection(1)
        form.click(ResourceIds.submitBtn)
        idle(400)
        assertEquals(form.getString(R.string.error_empty_chang), lastToast())

        verses(form)[0].setText("Chang khatna")
        // Position 0 counts as no category chosen.
        form.view<Spinner>(ResourceIds.hlaCategorySP).setSelection(0)
        form.click(ResourceIds.submitBtn)
        idle(400)
        assertEquals(form.getString(R.string.error_select_category_first), lastToast())

        // A file with no extension is refused before any crop, so the image view stays hidden.
        pickImage(form, File(form.cacheDir, "solfa").also { it.writeText("no extension") })
        assertEquals(form.getString(R.string.error_image_selection), lastToast())
        assertFalse(form.shown(ResourceIds.solfaIV))
        assertFalse(form.isFinishing)
        // Nothing reached the server, since there is no song 21.
        assertNull(serverSong(21))
    }

    @Test
    fun deleteShowsOnlyOnOwnSongsAndUpdateModeRefusesNonStaff() {
        signInUser()
        // Saves two local songs; the checks below show that 9 counts as the user's own and 17 does
        // not.
        DataSource.getInstance().saveHlaList(listOf(
            HlaData().apply { id = 9; contributor = 3; chang = "a"; category = 2; isApproved = 1 },
            HlaData().apply { id = 17; contributor = 1; chang = "b"; category = 3; isApproved = 0 }))

        val own = openForm(formIntent(9))
        // Passing a song id opens the form in update mode.
        assertEquals("Submit update", own.text(ResourceIds.submitBtn))
        assertEquals(listOf(true, false), listOf(own.shown(ResourceIds.deleteBtn), own.shown(ResourceIds.updateApproveBtn)))
        assertFalse(openForm(formIntent(17)).shown(ResourceIds.deleteBtn))

        // From the dashboard, the submit label follows approval: an approved song offers
        // disapproval and a pending one offers approval.
        val approved = openForm(formIntent(9, fromDashboard = true))
        assertEquals(approved.getString(R.string.label_dis_approve_hla), approved.text(ResourceIds.submitBtn))
        val review = openForm(formIntent(17, fromDashboard = true))
        assertEquals(review.getString(R.string.label_approve_hla), review.text(ResourceIds.submitBtn))
        assertTrue(review.shown(ResourceIds.deleteBtn) && review.shown(ResourceIds.updateApproveBtn))
        // A plain user is refused each staff action, and the toast is reset so each check reads
        // its own message.
        for (button in listOf(ResourceIds.submitBtn, ResourceIds.updateApproveBtn)) {
            ShadowToast.reset()
            review.click(button)
            idle(400)
            assertEquals(review.getString(R.string.label_cannot_update_edit), lastToast())
        }
        assertFalse(review.isFinishing)
        // The server copy stays unapproved.
        assertEquals(0, serverSong(17)!!["is_approved"].asInt)
    }
}

/*
 * Checks Home's start-up token refresh and the navigation drawer. The drawer's song counts and its
 * Admin, Login and Logout items change with the signed-in role. Reset downloads the songs again
 * only after the dialog is confirmed, and logout wipes local data. Most tests first wait for the
 * first sync through openSynced. The tests then wait for in-flight HTTP calls through settle()
 * before checking stored state.
 */
package garlatec.mizohlabu.ui.home

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import garlatec.mizohlabu.AppTestBase
import garlatec.mizohlabu.R
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.models.HlaData
import garlatec.mizohlabu.ui.LoginActivity
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class HomeDrawerTest : AppTestBase() {

    /** Home after its first sync shows the 16 approved songs of the seed. */
    private fun openSynced(): HomeActivity {
        val home = launch(HomeActivity::class.java).get()
        waitUntil { pages(home).adapter!!.itemCount == 16 }
        return home
    }

    private fun menu(home: HomeActivity) = home.findViewById<NavigationView>(R.id.navigationView).menu

    /** Admin, Login and Logout items: visible or not. */
    private fun items(home: HomeActivity) =
        listOf(R.id.menuAdmin, R.id.menuLogin, R.id.menuLogout).map { menu(home).findItem(it).isVisible }

    /** Waits for Home's background requests (sync, token refresh) and their answers. */
    private fun settle() {
        // Uses the OkHttp client from the Koin graph and waits until its dispatcher has no running
        // calls. Idling afterwards lets their callbacks run on the main thread.
        val client = GlobalContext.get().get<OkHttpClient>()
        waitUntil { client.dispatcher().runningCallsCount() == 0 }
        idle(200)
    }

    @Test
    fun startReplacesTheStoredTokenWithTheNewOne() {
        signInUser()
        openSynced()
        // User 3 signs in with token-user-3. After Home starts, the stored token must have changed
        // to a non-blank one.
        waitUntil { DataSource.getInstance().currentUser.token != "token-user-3" }
        assertTrue(DataSource.getInstance().currentUser.token!!.isNotBlank())
    }

    @Test
    fun refusedTokenRefreshKeepsTheStoredToken() {
        // Signs in user 3 with a token the server refuses for the refresh.
        signIn(3, "stale-token", 3)
        val home = openSynced()
        settle()
        assertEquals("stale-token", DataSource.getInstance().currentUser.token)
        // A refused refresh is silent: no toast appears, Home stays open and the old token is
        // kept.
        assertNull(lastToast())
        assertFalse(home.isFinishing)
    }

    @Test
    fun drawerHeaderCountsAndItemsFollowTheSignedInUser() {
        signInAdmin()
        val home = openSynced()
        home.findViewById<View>(R.id.menuIcon).performClick()
        // Robolectric draws no frames: step the drawer's slide as frames would
        val drawer = home.findViewById<DrawerLayout>(R.id.drawerLayout)
        // Allows up to 60 steps of 16 ms, about one second of frames. It stops as soon as the
        // drawer reports open.
        for (frame in 1..60) {
            if (drawer.isDrawerOpen(GravityCompat.START)) break
            idle(16)
            drawer.computeScroll()
        }
        val header = home.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
        fun text(id: Int) = header.findViewById<TextView>(id).text.toString()
        // The three genre counts 8 + 6 + 2 add up to the 16 songs shown in the total.
        assertEquals("Hla awm zat : 16", text(R.id.totalHlaTV))
        assertEquals(listOf("Gospel : 8", "Lengzem : 6", "Lenglawng : 2"),
            listOf(text(R.id.gospelCountTV), text(R.id.lengzemCountTV), text(R.id.lenglawngCountTV)))
        // The admin sees Admin and Logout but not Login.
        assertEquals(listOf(true, false, true), items(home))

        signInUser()
        // A plain user sees only Logout.
        assertEquals(listOf(false, false, true), items(launch(HomeActivity::class.java).get()))

        DataSource.getInstance().saveUser(null)
        // With no user saved, only Login is shown. Creating the activity is enough for the menu's
        // visibility to be set.
        assertEquals(listOf(false, true, false), items(Robolectric.buildActivity(HomeActivity::class.java).create().get()))
    }

    @Test
    fun resetDownloadsTheSongsAgainAndReplacesTheStoredOnesOnlyWhenConfirmed() {
        signInUser()
        val home = openSynced()
        val data = DataSource.getInstance()
        // Deleting song 1 and adding song 99 makes local changes that show whether reset replaced
        // the stored songs.
        data.deleteHla(1)
        data.saveHla(HlaData().apply { id = 99; hming = "Only here" })

        fun reset(button: Int) {
            menu(home).performIdentifierAction(R.id.menuReset, 0)
            // Runs posted work so the reset dialog is showing before its button is clicked.
            idle(0)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        }
        // Cancelling leaves the local changes as they were.
        reset(DialogInterface.BUTTON_NEGATIVE)
        settle()
        assertNull(data.findHla(1))
        assertNotNull(data.findHla(99))

        reset(DialogInterface.BUTTON_POSITIVE)
        // Runs only the posted click of the confirm button, so nothing else on the main looper
        // runs before the download starts.
        shadowOf(Looper.getMainLooper()).runOneTask() // the tap, which the dialog posts
        // The songs are downloaded and stored off the main thread, so the wait does not run the
        // main looper.
        waitOffMainThread { data.findHla(1) != null }
        assertNull(data.findHla(99))
        assertEquals((1..16).toList(), data.getAllHlas().map { it.id }.sorted())
        // Reset replaces the songs but keeps the signed-in user, id 3.
        assertEquals(3L, data.currentUser?.id)
        assertEquals(16, pages(home).adapter!!.itemCount)
    }

    @Test
    fun logoutWipesDataAndUserAndOpensLoginInANewTask() {
        signInUser()
        val home = openSynced()
        // A favourite is stored so the check can show that logout removes it.
        DataSource.getInstance().toggleFavourite(1)

        menu(home).performIdentifierAction(R.id.menuLogout, 0)

        val data = DataSource.getInstance()
        assertFalse(data.isLoggedIn)
        assertFalse(data.hasHlaData())
        assertFalse(data.isFavourite(1))
        val login = shadowOf(home).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        // Login is started in a new task that clears the old one, and Home finishes.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, login.flags)
        assertTrue(home.isFinishing)
    }
}

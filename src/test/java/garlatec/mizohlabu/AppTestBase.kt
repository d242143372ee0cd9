package garlatec.mizohlabu

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import apiserver.ApiServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.models.User
import garlatec.mizohlabu.ui.home.HomeActivity
import io.realm.RealmList
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Runs each test against a fresh API stand-in on a free port, with MyApp started by Robolectric
 * as a device starts it; Koin is stopped after each test, since the next MyApp starts it again.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer(0)
        server.start()
        System.setProperty("mizohlabu.api.url", server.apiUrl)
    }

    @After
    fun stopAll() {
        stopKoin()
        server.stop()
    }

    /** Idles the main looper until [condition] holds, while background calls finish. */
    fun waitUntil(seconds: Int = 15, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("condition not met in $seconds s", condition())
    }

    /** Waits until [condition] holds without running the main looper: for work done off it. */
    fun waitOffMainThread(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue("condition not met off the main thread", condition())
    }

    /**
     * Calls the API stand-in at [path], as user [userId] with [token] when given; a [body] is
     * POSTed as a form. Returns the answer.
     */
    fun callApi(path: String, body: String? = null, userId: Int? = null, token: String? = null): JsonObject {
        val c = URL(server.apiUrl + path).openConnection() as HttpURLConnection
        if (userId != null) {
            c.setRequestProperty("userid", "$userId")
            c.setRequestProperty("token", token)
        }
        if (body != null) {
            c.doOutput = true
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return c.inputStream.reader().use { JsonParser().parse(it).asJsonObject }
    }

    /** A new user signs in to the API, which makes a plain user "User N"; returns the user. */
    fun newUser(socialId: String): JsonObject = callApi("login", "social_id=$socialId&access_token=t")["data"].asJsonObject

    /** Stores a seed user as LoginActivity does after the API's login answer. */
    fun signIn(id: Int, token: String, role: Int): User {
        val user = User()
        user.id = id.toLong()
        user.token = token
        user.name = "User $id"
        user.role = RealmList<Int>().apply { add(role) }
        DataSource.getInstance().saveUser(user)
        return user
    }

    fun signInAdmin() = signIn(1, "token-admin-1", 1)
    fun signInUser() = signIn(3, "token-user-3", 3)

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup()

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Runs the main looper for [millis] ms of its clock, with the tasks that fall due in them. */
    fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Home's song pages: its horizontal RecyclerView. */
    fun pages(home: HomeActivity) = home.findViewById<RecyclerView>(R.id.horizontalRV)

    /** Opens Home (with [intent]), waits until its pages hold songs, then idles 1 s. */
    fun openHome(intent: Intent? = null): HomeActivity {
        val home = launch(HomeActivity::class.java, intent).get()
        waitUntil { (pages(home).adapter?.itemCount ?: 0) > 0 }
        idle(1000)
        return home
    }

    /** Measures and lays out [list] (Robolectric draws no frames), then lists its child rows. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** What the pull gesture ends in: the layout's refresh listener (its animation never runs here). */
    fun pullToRefresh(layout: SwipeRefreshLayout) {
        val field = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (field.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}

/*
 * Drives the app from splash to a loaded home screen in one test. Each step builds the next
 * activity from the intent the previous one started, and idles the main looper until a condition
 * holds. It then draws the window into a numbered PNG.
 */
package garlatec.mizohlabu

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignIn
import garlatec.mizohlabu.api.DataSource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Launches the app as a device does: SplashActivity through MyApp, against the API at
 * AppConfig's URL (start the stand-in first), following each screen the app opens and saving it
 * as target/screens/N-name.png. Run by name only (see README); the test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    /**
     * Prefixes each file name, so the shots sort in the order they were taken.
     */
    private var shot = 0

    @Test
    fun launch() {
        var activity: Activity = Robolectric.buildActivity(SplashActivityClass).setup().get()
        save(activity)
        // Gives the splash's delayed work one second of looper time to start the next screen
        // before follow looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity = follow(activity)
        save(activity)
        if (activity is garlatec.mizohlabu.ui.LoginActivity) {
            // The account chooser, played here: the first account on the device.
            activity.findViewById<View>(ResourceIds.googleSignInBtn).performClick()
            val request = shadowOf(activity).nextStartedActivityForResult.intent
            // Answers the sign-in request with RESULT_OK and an account, so LoginActivity's result
            // handling runs as for a chosen account.
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                GoogleSignIn.chooseAccount(request, "launcher-1", "reader@example.com", "Reader"))
            // Sign-in completes through background calls, so wait until a user is stored before
            // following.
            idle { DataSource.getInstance().isLoggedIn }
            activity = follow(activity)
        }
        idle { DataSource.getInstance().hasHlaData() }
        save(activity)
    }

    private fun follow(from: Activity): Activity {
        // With no started activity the screen stayed put; the same one is returned and saved
        // again.
        val intent: Intent = shadowOf(from).nextStartedActivity ?: return from
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun idle(condition: () -> Boolean) {
        // Gives up after 30 s without failing; the caller then saves whatever is shown.
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        // Lets tasks posted once the condition holds run before the shot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun save(activity: Activity) {
        val view = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from a zero size when the view was never laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val dir = File("target/screens").apply { mkdirs() }
        FileOutputStream(File(dir, "${++shot}-${activity.javaClass.simpleName}.png")).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        println("Launcher: ${activity.javaClass.simpleName} -> target/screens")
    }

    companion object {
        private val SplashActivityClass = garlatec.mizohlabu.ui.SplashActivity::class.java
    }
}

/*
 * Checks that the splash screen shows its version and, once its delay has passed, sends a
 * signed-out user to login and a signed-in one to home. idle(1000) moves the looper past that
 * delay before the started intent is read.
 */
package garlatec.mizohlabu.ui

import android.widget.TextView
import garlatec.mizohlabu.AppTestBase
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SplashActivityTest : AppTestBase() {

    @Test
    fun showsVersionThenOpensLoginWhenSignedOut() {
        val splash = launch(SplashActivity::class.java).get()
        assertEquals("v1.0", splash.findViewById<TextView>(ResourceIds.versionTV).text.toString())
        idle(1000)
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun opensHomeWhenSignedIn() {
        // The user is stored before launch, so the splash sees a signed-in state.
        signInUser()
        val splash = launch(SplashActivity::class.java).get()
        idle(1000)
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }
}

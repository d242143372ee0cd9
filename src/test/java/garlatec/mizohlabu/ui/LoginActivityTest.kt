/*
 * Drives the login screen's Google sign-in through Robolectric's result hand-back and checks what
 * follows against the test server. signInWith taps the button, takes the chooser intent the screen
 * started for a result, and answers it with a chosen account or a cancel. The tests then watch the
 * stored user in DataSource, the toasts and the next started activity. Stopping the server turns
 * the same sign-in into a network failure.
 */
package garlatec.mizohlabu.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.gms.auth.api.signin.GoogleSignIn
import garlatec.mizohlabu.AppTestBase
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.ui.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginActivityTest : AppTestBase() {

    /** Taps the Google button and answers the account chooser with [accountId], or cancels it (null). */
    private fun signInWith(login: LoginActivity, accountId: String?) {
        login.findViewById<View>(ResourceIds.googleSignInBtn).performClick()
        // nextStartedActivityForResult takes the request off the recorded queue, so each call to
        // signInWith answers its own request.
        val request = shadowOf(login).nextStartedActivityForResult.intent
        if (accountId == null) shadowOf(login).receiveResult(request, Activity.RESULT_CANCELED, null)
        else shadowOf(login).receiveResult(request, Activity.RESULT_OK,
            GoogleSignIn.chooseAccount(request, accountId, "$accountId@example.com", "Reader"))
    }

    @Test
    fun googleAccountSignsInStoresUserAndOpensHomeWithTheLink() {
        val link = Uri.parse("https://songbook.example/?id=5")
        // The VIEW intent carries a link that must survive sign-in and reach Home as its data.
        val login = launch(LoginActivity::class.java, Intent(Intent.ACTION_VIEW, link)).get()
        signInWith(login, "google-1001")
        // Sign-in reaches the server in the background, so the test polls until the screen
        // finishes.
        waitUntil { login.isFinishing }

        // the API made a new plain user (after the 5 seed users) for this Google account
        val user = DataSource.getInstance().currentUser
        assertEquals(6L, user.id)
        // The new user must come back with exactly one role and a non-blank token.
        assertEquals(listOf(3), user.role?.toList())
        assertTrue(user.token!!.isNotBlank())
        val home = shadowOf(login).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        assertEquals(link, home.data)
        // The progress dialog must be closed after success, as it is after failure.
        assertFalse(login.progressDialog.isShowing)
    }

    @Test
    fun cancelledOrFailedSignInShowsItsMessageAndStays() {
        val login = launch(LoginActivity::class.java).get()
        signInWith(login, null)
        assertTrue(lastToast()!!.startsWith("16"))  // ApiException CANCELED

        // With the server stopped, the account step still answers OK but the API call fails.
        server.stop()
        signInWith(login, "google-1002")
        // Waits for the network-error toast instead of sleeping a fixed time.
        waitUntil { lastToast() == "Network error, please check the connection" }

        assertFalse(DataSource.getInstance().isLoggedIn)
        assertFalse(login.isFinishing)
        // Drains every recorded start; generateSequence stops at the first null, and none of the
        // starts may be Home.
        assertTrue(generateSequence { shadowOf(login).nextStartedActivity }
            .none { it.component?.className == HomeActivity::class.java.name })
        assertFalse(login.progressDialog.isShowing)
    }
}

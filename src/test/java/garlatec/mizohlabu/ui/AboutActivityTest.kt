/*
 * Checks the about screen's version line, its scrolling about text and its Licenses button, and
 * the page screen that shows licences or terms. Both page checks go through openWebView, which
 * builds the page screen from the intent meant to start it. They also go through assertPage, which
 * compares the title, the HTML the WebView was handed against its raw resource, and the close tap.
 */
package garlatec.mizohlabu.ui

import android.app.Activity
import android.content.Intent
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import garlatec.mizohlabu.AppTestBase
import garlatec.mizohlabu.R
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.utils.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class AboutActivityTest : AppTestBase() {

    @Test
    fun showsVersionAboutTextAndOpensLicences() {
        val about = launch(AboutActivity::class.java).get()
        assertEquals("Version : 1.0", about.findViewById<TextView>(ResourceIds.versionTV).text.toString())
        val aboutTV = about.findViewById<TextView>(ResourceIds.aboutTV)
        assertEquals(about.getString(R.string.label_about_text), aboutTV.text.toString())
        // ScrollingMovementMethod lets the TextView scroll its own long text.
        assertTrue(aboutTV.movementMethod is ScrollingMovementMethod)

        about.findViewById<View>(ResourceIds.licenseBtn).performClick()
        // The button only starts an intent, which Robolectric records instead of opening, so the
        // page is built from nextStartedActivity.
        val page = openWebView(shadowOf(about).nextStartedActivity)
        assertPage(page, "Licenses", R.raw.licenses)
    }

    @Test
    fun termsShowTheirPage() {
        // as the drawer's Terms item starts it
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java)
            .putExtra(AppConfig.intentLocalBrowse, AppConfig.typeOne)
        assertPage(openWebView(intent), "Terms and Conditions", R.raw.toc)
    }

    private fun openWebView(intent: Intent): Activity {
        // Fails at once if the intent targets another activity, before anything is built from it.
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        // Runs the looper for 300 ms so the page has loaded its HTML before it is read.
        idle(300)
        return page
    }

    private fun assertPage(page: Activity, title: String, raw: Int) {
        assertEquals(title, page.findViewById<TextView>(ResourceIds.titleTV).text.toString())
        // Reads the expected HTML from the same raw resource, and use closes the stream.
        val html = page.resources.openRawResource(raw).bufferedReader().use { it.readText() }
        // The shadow keeps only the last loadDataWithBaseURL call, so only the final load is
        // compared.
        val loaded = shadowOf(page.findViewById<WebView>(ResourceIds.webView)).lastLoadDataWithBaseURL
        assertEquals(html, loaded.data)
        assertEquals("text/html", loaded.mimeType)
        // Tapping the menu icon must finish the page.
        page.findViewById<View>(ResourceIds.menuIcon).performClick()
        assertTrue(page.isFinishing)
    }
}

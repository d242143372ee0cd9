/*
 * Displays one bundled HTML document, licenses or terms, in a WebView chosen by an integer intent
 * extra, under a header that only offers going back. onCreate shows a loading dialog, then after
 * 300 ms on the main looper sets the title, reads the raw resource as UTF-8 text and loads it. The
 * WebViewClient dismisses the dialog when the page finishes, and onDestroy dismisses it if it is
 * still showing.
 */
package garlatec.mizohlabu.ui

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import garlatec.mizohlabu.R
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.utils.AppConfig
import garlatec.mizohlabu.utils.LoadingDialog
import java.io.BufferedReader
import java.io.InputStreamReader

class WebViewActivity : AppCompatActivity() {
    val progress: LoadingDialog by lazy { LoadingDialog(this) }
    val handler: Handler by lazy { Handler(mainLooper) }

    /**
     * To prepare the menu icon in the layout
     * To show only back button
     * */
    private fun setupMenu() {
        findViewById<ImageView>(ResourceIds.menuIcon).setOnClickListener { finish() }
        findViewById<ImageView>(ResourceIds.menuSearch).visibility = View.GONE
        findViewById<ImageView>(ResourceIds.menuFilterOption).visibility = View.GONE
    }


    /**
     * To choose the proper content to load
     * */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_webview)

        // The extra defaults to -1 when absent, and -1 means nothing is loaded, so only the header
        // is shown.
        val type: Int? = intent?.getIntExtra(AppConfig.intentLocalBrowse, -1)

        setupMenu()

        // A type that matches neither AppConfig case still shows the dialog and loads with
        // htmlContentInStringFormat left null.
        if (type == null || type != -1) {
            progress.show()
            handler.postDelayed(Runnable {
                var htmlContentInStringFormat: String? = null
                when (type) {
                    AppConfig.typeTwo -> {
                        findViewById<TextView>(ResourceIds.titleTV).text = "Licenses"
                        val br = BufferedReader(InputStreamReader(resources.openRawResource(R.raw.licenses), Charsets.UTF_8))
                        // use closes the reader, and with it the raw resource stream, once
                        // readText has returned the whole file.
                        htmlContentInStringFormat = br.use { it.readText() }
                    }
                    AppConfig.typeOne -> {
                        findViewById<TextView>(ResourceIds.titleTV).text = "Terms and Conditions"
                        val br = BufferedReader(InputStreamReader(resources.openRawResource(R.raw.toc), Charsets.UTF_8))
                        htmlContentInStringFormat = br.use { it.readText() }
                    }
                }
                // The client is set before loading so that onPageFinished for this load is the
                // call that dismisses the dialog.
                findViewById<WebView>(ResourceIds.webView).webViewClient = object : WebViewClient() {
                    override fun onPageFinished(view: WebView, url: String) {
                        super.onPageFinished(view, url)
                        progress.dismiss()
                    }
                }
                // The HTML is passed as text with no base URL and no history URL.
                findViewById<WebView>(ResourceIds.webView).loadDataWithBaseURL(null, htmlContentInStringFormat, "text/html", "UTF-8", null)
            }, 300)
        }
    }

    /**
     * Make sure progress is dismissed
     * */
    override fun onDestroy() {
        if (progress.isShowing) progress.dismiss()
        super.onDestroy()
    }
}

/*
 * Shows the about screen: the about text is made scrollable, a version label is filled from the
 * package manager, and the license button opens WebViewActivity.
 */
package garlatec.mizohlabu.ui

import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import garlatec.mizohlabu.R
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.utils.AppConfig

class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        // Lets the TextView scroll its own overflowing text without a surrounding ScrollView.
        findViewById<TextView>(ResourceIds.aboutTV).movementMethod = ScrollingMovementMethod()
        // Flag 0 asks for no extra package details; a null versionName would show as the text
        // null.
        findViewById<TextView>(ResourceIds.versionTV).text =
            "Version : " + getPackageManager().getPackageInfo(
                packageName,
                0
            ).versionName.toString()
        findViewById<Button>(ResourceIds.licenseBtn).setOnClickListener {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra(AppConfig.intentLocalBrowse, AppConfig.typeTwo)
            startActivity(intent)
        }
    }
}

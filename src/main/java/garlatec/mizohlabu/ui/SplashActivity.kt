/*
 * Shows a splash layout with the app version, then after one second asks DataSource whether a user
 * is logged in and opens either HomeActivity or LoginActivity, finishing itself either way. The
 * delayed check is a LoginCheck wrapped in LambdaRunnable and posted on a lazily created Handler,
 * and onDestroy clears every pending callback on that handler.
 */
package garlatec.mizohlabu.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import garlatec.mizohlabu.R
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.ui.home.HomeActivity

class SplashActivity : AppCompatActivity() {
    /**
     * Built on first access by HandlerFactory; Handler() with no argument binds to the looper of
     * the calling thread, here the main thread during onCreate.
     */
    val handler: Handler by lazy(HandlerFactory)

    private inner class LoginCheck : () -> Unit {
        override fun invoke() {
            checkLoginAndNavigate()
        }

        fun checkLoginAndNavigate() {
            val loggedIn = DataSource.getInstance().isLoggedIn()
            println("User logged in ? $loggedIn")
            if (loggedIn) {
                handler.removeCallbacks(LambdaRunnable(createLoginCheck()))
                Intent(this@SplashActivity, HomeActivity::class.java)
                    .also { intent ->
                        startActivity(intent)
                        // Finishing keeps the splash off the back stack, so Back from the next
                        // screen does not return here.
                        finish()
                    }
            } else {
                Intent(this@SplashActivity, LoginActivity::class.java)
                    .also { intent ->
                        startActivity(intent)
                        finish()
                    }
            }
        }
    }

    private object HandlerFactory : () -> Handler {
        override fun invoke(): Handler {
            return Handler()
        }
    }

    private fun createLoginCheck(): () -> Unit = LoginCheck()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_splash)

        handler.postDelayed(LambdaRunnable(createLoginCheck()), 1000)

        // getVersion name
        val pInfo = this.packageManager.getPackageInfo(this.packageName, 0)
        val versionTV: TextView = findViewById(ResourceIds.versionTV)
        val versionString = "v" + pInfo.versionName.toString()
        versionTV.text = versionString
    }

    override fun onDestroy() {
        // A splash left within the second opens no screen afterwards.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}

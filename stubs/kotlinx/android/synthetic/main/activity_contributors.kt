/*
 * Stand-in for the Kotlin Android Extensions synthetic views of layout activity_contributors
 * (kotlinx.android.synthetic, whose compiler plugin can't run with this build): one property
 * for each view the app uses, looked up by its id.
 */
package kotlinx.android.synthetic.main.activity_contributors

import android.app.Activity
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import garlatec.mizohlabu.R

val Activity.contributorRV: RecyclerView get() = findViewById<RecyclerView>(R.id.contributorRV)

val Activity.menuFilterOption: View get() = findViewById<View>(R.id.menuFilterOption)

val Activity.menuIcon: View get() = findViewById<View>(R.id.menuIcon)

val Activity.menuSearch: View get() = findViewById<View>(R.id.menuSearch)

val Activity.modeSp: Spinner get() = findViewById<Spinner>(R.id.modeSp)

val Activity.swipeRefreshLayout: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)

val Activity.titleTV: TextView get() = findViewById<TextView>(R.id.titleTV)

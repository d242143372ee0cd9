/*
 * Stand-in for the Kotlin Android Extensions synthetic views of layout activity_favourites
 * (kotlinx.android.synthetic, whose compiler plugin can't run with this build): one property
 * for each view the app uses, looked up by its id.
 */
package kotlinx.android.synthetic.main.activity_favourites

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import garlatec.mizohlabu.R

val Activity.favProgressBar: View get() = findViewById<View>(R.id.favProgressBar)

val Activity.favRV: RecyclerView get() = findViewById<RecyclerView>(R.id.favRV)

val Activity.menuFilterOption: View get() = findViewById<View>(R.id.menuFilterOption)

val Activity.menuIcon: View get() = findViewById<View>(R.id.menuIcon)

val Activity.menuSearch: View get() = findViewById<View>(R.id.menuSearch)

val Activity.searchFavEt: EditText get() = findViewById<EditText>(R.id.searchFavEt)

val Activity.titleTV: TextView get() = findViewById<TextView>(R.id.titleTV)

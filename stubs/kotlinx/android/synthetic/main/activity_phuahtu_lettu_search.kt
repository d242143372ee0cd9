/*
 * Stand-in for the Kotlin Android Extensions synthetic views of layout activity_phuahtu_lettu_search
 * (kotlinx.android.synthetic, whose compiler plugin can't run with this build): one property
 * for each view the app uses, looked up by its id.
 */
package kotlinx.android.synthetic.main.activity_phuahtu_lettu_search

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import garlatec.mizohlabu.R

val Activity.menuFilterOption: View get() = findViewById<View>(R.id.menuFilterOption)

val Activity.menuIcon: View get() = findViewById<View>(R.id.menuIcon)

val Activity.menuSearch: View get() = findViewById<View>(R.id.menuSearch)

val Activity.searchPLET: EditText get() = findViewById<EditText>(R.id.searchPLET)

val Activity.searchPLRV: RecyclerView get() = findViewById<RecyclerView>(R.id.searchPLRV)

val Activity.titleTV: TextView get() = findViewById<TextView>(R.id.titleTV)

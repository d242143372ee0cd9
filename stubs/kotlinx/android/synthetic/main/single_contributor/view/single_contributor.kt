/*
 * Stand-in for the Kotlin Android Extensions synthetic views of layout single_contributor
 * (kotlinx.android.synthetic, whose compiler plugin can't run with this build): one property
 * for each view the app uses, looked up by its id.
 */
package kotlinx.android.synthetic.main.single_contributor.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import garlatec.mizohlabu.R

val View.avatarIV: ImageView get() = findViewById<ImageView>(R.id.avatarIV)

val View.countTV: TextView get() = findViewById<TextView>(R.id.countTV)

val View.nameTV: TextView get() = findViewById<TextView>(R.id.nameTV)

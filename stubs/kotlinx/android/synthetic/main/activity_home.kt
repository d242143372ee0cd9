/*
 * Stand-in for the Kotlin Android Extensions synthetic views of layout activity_home
 * (kotlinx.android.synthetic, whose compiler plugin can't run with this build): one property
 * for each view the app uses, looked up by its id.
 */
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import garlatec.mizohlabu.R

/**
 * Each of these properties runs findViewById again on every access, while the real synthetic
 * accessors keep the views they find in a per-activity cache and look up each id only once.
 */
val Activity.bottomSheetLL: RelativeLayout get() = findViewById<RelativeLayout>(R.id.bottomSheetLL)

val Activity.contentCopyBtn: View get() = findViewById<View>(R.id.contentCopyBtn)

val Activity.controlsEditIB: View get() = findViewById<View>(R.id.controlsEditIB)

val Activity.controlsFontSizeDecreaseIB: View get() = findViewById<View>(R.id.controlsFontSizeDecreaseIB)

val Activity.controlsFontSizeIncreaseIB: View get() = findViewById<View>(R.id.controlsFontSizeIncreaseIB)

val Activity.controlsView: ViewGroup get() = findViewById<ViewGroup>(R.id.controlsView)

val Activity.controlsYoutubeUrlIB: View get() = findViewById<View>(R.id.controlsYoutubeUrlIB)

val Activity.drawerLayout: DrawerLayout get() = findViewById<DrawerLayout>(R.id.drawerLayout)

val Activity.genreSP: Spinner get() = findViewById<Spinner>(R.id.genreSP)

val Activity.horizontalRV: RecyclerView get() = findViewById<RecyclerView>(R.id.horizontalRV)

val Activity.menuFilterOption: View get() = findViewById<View>(R.id.menuFilterOption)

val Activity.menuIcon: ImageView get() = findViewById<ImageView>(R.id.menuIcon)

val Activity.menuSearch: View get() = findViewById<View>(R.id.menuSearch)

val Activity.menuSearchClose: View get() = findViewById<View>(R.id.menuSearchClose)

val Activity.navigationView: NavigationView get() = findViewById<NavigationView>(R.id.navigationView)

val Activity.rightDrawerProgressBar: View get() = findViewById<View>(R.id.rightDrawerProgressBar)

val Activity.rightDrawerRv: RecyclerView get() = findViewById<RecyclerView>(R.id.rightDrawerRv)

val Activity.rightDrawerSp: Spinner get() = findViewById<Spinner>(R.id.rightDrawerSp)

val Activity.searchET: AutoCompleteTextView get() = findViewById<AutoCompleteTextView>(R.id.searchET)

val Activity.searchRDET: EditText get() = findViewById<EditText>(R.id.searchRDET)

val Activity.shareET: View get() = findViewById<View>(R.id.shareET)

val Activity.solfaHandleView: View get() = findViewById<View>(R.id.solfaHandleView)

val Activity.solfaIV: ImageView get() = findViewById<ImageView>(R.id.solfaIV)

val Activity.solfaProgressBar: View get() = findViewById<View>(R.id.solfaProgressBar)

val Activity.titleTV: TextView get() = findViewById<TextView>(R.id.titleTV)

val Activity.toolbarLayout: ViewGroup get() = findViewById<ViewGroup>(R.id.toolbarLayout)

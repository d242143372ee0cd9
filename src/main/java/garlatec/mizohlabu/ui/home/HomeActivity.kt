/*
 * Runs the main song screen: songs (hla) are shown one per page in a horizontally snapping list,
 * with a left navigation drawer, a right index drawer that searches by text, book and genre, a
 * toolbar search box and a bottom sheet holding the current song's image. HlaViewModel feeds the
 * screen through LiveData: hlaList fills the pager, searchResults fills the index drawer,
 * loadingState and progress drive the progress dialog, and errorState goes to
 * CommonUtils.handleError. currentHla tracks the page at rest on screen, and the edit, copy,
 * share, video and image controls act on it. A jump to a song that may not be in the current list
 * sets hlaPositionTag to its id and changes the filter; hlaListObserver performs the scroll once
 * the next list arrives. The book filter is a PowerMenu whose chosen position is stored in
 * preferences, and its book name is mirrored in selectedLehkhabu, the title and the right drawer
 * book spinner.
 */
package garlatec.mizohlabu.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.skydoves.powermenu.PowerMenu
import com.skydoves.powermenu.PowerMenuItem
import com.transitionseverywhere.Fade
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet
import com.transitionseverywhere.extra.Scale
import garlatec.mizohlabu.R
import garlatec.mizohlabu.adapter.HlaAdapter
import garlatec.mizohlabu.adapter.HlaIndexAdapter
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.models.HlaData
import garlatec.mizohlabu.models.Lehkhabu
import garlatec.mizohlabu.models.User
import garlatec.mizohlabu.ui.AboutActivity
import garlatec.mizohlabu.ui.LoginActivity
import garlatec.mizohlabu.ui.WebViewActivity
import garlatec.mizohlabu.ui.YoutubePlayerActivity
import garlatec.mizohlabu.ui.addedithla.AddEditHlaActivity
import garlatec.mizohlabu.ui.admin.AdminDashboardActivity
import garlatec.mizohlabu.ui.contributors.ContributorsActivity
import garlatec.mizohlabu.ui.favourites.FavouritesActivity
import garlatec.mizohlabu.ui.recent_hla.RecentHlaListActivity
import garlatec.mizohlabu.utils.AppConfig
import garlatec.mizohlabu.utils.CommonUtils
import garlatec.mizohlabu.utils.GlideHelper
import garlatec.mizohlabu.utils.HorizontalProgressDialog
import garlatec.mizohlabu.utils.LoadingDialog
import garlatec.mizohlabu.utils.SharedPrefsHelper
import garlatec.mizohlabu.utils.onTextChange
import kotlinx.android.synthetic.main.activity_home.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.ArrayList

class HomeActivity : AppCompatActivity() {

    /**
     * List adapter of the right index drawer; only rightDrawerObserver gives it items, and its
     * item callback is wired in setupSearchDrawer.
     */
    private val rightDrawerAdapter: HlaIndexAdapter by lazy { HlaIndexAdapter(this) }
    /**
     * Book-name adapter of rightDrawerSp, replaced on each setupRightDrawerSpinners call;
     * syncRightDrawerSpinner looks names up in it, so it is null until the spinners are first set
     * up.
     */
    private var arrayAdapter: ArrayAdapter<String>? = null
    private val sharedPrefs: SharedPrefsHelper by lazy { SharedPrefsHelper(this) }
    private val inputManager: InputMethodManager by lazy { getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }
    private val logTag = "HomeActivity"
    private val progressDialog: HorizontalProgressDialog by lazy { HorizontalProgressDialog(this) }
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    /**
     * First used from onResume or a LiveData observer, both on the main thread, so the no-argument
     * Handler binds to the main looper and its delayed scrolls run there.
     */
    private val handler: Handler by lazy { Handler() }
    private val homeViewModel: HlaViewModel by viewModel()
    /**
     * Built once, on the first hlaList emission inside setupFilterMenu, and null before that;
     * later emissions only read its stored position.
     */
    var powerMenu: PowerMenu? = null
        private set
    /**
     * Name of the book chosen in the filter menu, or null; refreshes pass it to filterByQuery and
     * the toolbar search uses it as its book filter.
     */
    private var selectedLehkhabu: String? = null
    /**
     * Search criteria for the index drawer, sent together to searchHla. lehkhabuId -1 is the id of
     * the "Select Lehkhabu" placeholder and genrePosition 0 is the "Select Genre" placeholder.
     */
    private var searchText: String? = null
    private var genrePosition = 0
    private var lehkhabuId: Long = -1
    /**
     * Set to true before each searchHla call and handed to rightDrawerAdapter.setItems with the
     * results.
     */
    private var hlaSelected = true

    /**
     * Read once, on first use, by the lazy delegate and kept for the life of this activity
     * instance.
     */
    private val currentUser: User? by lazy { DataSource.getInstance().getCurrentUser() }

    private var hlaAdapter: HlaAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Created in setupSearchAdapter; the toolbar text listener uses it, so that setup must run
     * before any text is typed into searchET.
     */
    private lateinit var searchAdapter: HlaSearchAdapter
    /**
     * Song on screen that the controls act on; set when a scroll settles, when a jump scrolls, and
     * to the first item on each new list.
     */
    private var currentHla: HlaData? = null
    private var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>? = null
    private var query: String? = null
    /**
     * Id, as text, of a song still waiting to be scrolled to; while non-null, each hlaList
     * emission tries the jump and clears it once the song is shown.
     */
    var hlaPositionTag: String? = null

    /**
     * Closes the navigation drawer or the search view before leaving
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else if (searchET.visibility == View.VISIBLE) {
            // Reuses the close button's handler, so the box is cleared and the keyboard hidden
            // exactly as a tap on it would.
            menuSearchClose.performClick()
        } else
            super.onBackPressed()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        homeViewModel.init()
        // Observers are attached before the setup calls; LiveData delivers only once the activity
        // is started, after onCreate returns, by which time setupHorizontalList has created
        // hlaAdapter, which hlaListObserver uses with !!.
        homeViewModel.hlaList.observe(this, hlaListObserver())
        homeViewModel.loadingState.observe(this, progressObserver())
        homeViewModel.progress.observe(this, downloadObserver())
        homeViewModel.errorState.observe(this, errorObserver())
        homeViewModel.searchResults.observe(this, rightDrawerObserver())
        setupControls()
        setupToolbar()
        setupHorizontalList()
        // Starts the first data load: either a full sync with progress or a request for the
        // unfiltered list.
        setupDrawer()
        setupNavigation()
        setupSearchAdapter()
        setupSearchDrawer()
        // Besides filling the spinners, this runs a first index search with the starting criteria.
        setupRightDrawerSpinners()
        setupDrawerListener()
        homeViewModel.requestToken()
    }

    /**
     * Only the opened event does work: the left drawer's header counts are rebuilt each time it
     * opens, so a sync or reset since the last opening shows up.
     */
    private fun setupDrawerListener() {
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            }

            override fun onDrawerClosed(drawerView: View) {
            }

            override fun onDrawerOpened(drawerView: View) {
                if (drawerView.id != R.id.rightDrawerLayout && drawerView.id == R.id.navigationView) {
                    setupNavigationHeader()
                }
            }

        })
    }

    override fun onDestroy() {
        // Dialogs still showing are dismissed so their windows do not outlive the activity.
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        homeViewModel.progress.removeObserver(downloadObserver())
        homeViewModel.loadingState.removeObserver(progressObserver())
        homeViewModel.hlaList.removeObserver(hlaListObserver())
        // The filter menu's popup is dismissed and released along with the activity.
        powerMenu?.dismiss()
        powerMenu?.onDestroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The login state is checked on every resume. A logged-out user is sent to LoginActivity
        // with this intent's data, so a shared song link survives the detour, and this activity
        // finishes.
        if (DataSource.getInstance().isLoggedIn) {
            checkDynamicLink()
        } else {
            // redirect to Login Page
            // send the current intent
            val data = intent?.data
            val loginIntent = Intent(this, LoginActivity::class.java)
            loginIntent.data = data
            startActivity(loginIntent)
            finish()
        }
        // The refresh flag is cleared before reloading so the next resume does not reload again;
        // the list is refetched under the current book filter and the spinners are rebuilt.
        if (sharedPrefs.isRefreshNeeded()) {
            sharedPrefs.markHlaChanged(false)
            hlaAdapter?.clear()
            homeViewModel.filterByQuery(selectedLehkhabu)
            setupRightDrawerSpinners()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        println("$logTag onActivityResult requestcode - $requestCode result code - $resultCode")
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // After adding or editing a song the list is reloaded without a book filter.
                AppConfig.requestCodeHla -> {
                    homeViewModel.filterByQuery(null)
                }
                AppConfig.requestCodeTwo -> {
                    // from favourites activity
                    // hla id return for scrolling
                    val id = data?.getIntExtra(AppConfig.intentHlaId, -1)
                    if (id == null || id == -1) {
                        // something went wrong
                        println("Onactivity result for favourites-return id is -1")
                    } else {
                        // id of the selected hla, now reset filter and refresh
                        val hla = DataSource.getInstance().findHla(id)
                        hla?.let { showAllAndScrollTo(it) }
                    }
                }
                AppConfig.requestCodeThree -> {
                    // from recent hla list activity
                    // hla id return for scrolling
                    val id = data?.getIntExtra(AppConfig.intentHlaId, -1)
                    if (id == null || id == -1) {
                        // something went wrong
                        println("Onactivity result for recent hla list id is -1")
                    } else {
                        // id of the selected hla, now reset filter and refresh
                        val hla = DataSource.getInstance().findHla(id)
                        hla?.let { showAllAndScrollTo(it) }
                    }

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Opens the song named by a link this activity was started with. The intent data is consumed
     * on the first pass, so later resumes do not repeat the jump.
     */
    private fun checkDynamicLink() {
        println("Checking dynamic link contents")
        println("Intent action -->> ${intent?.action}")
        println("Intent data --->> ${intent?.data}")
        val dynamicLinkData = intent?.data
        if (dynamicLinkData != null) {
            // The hla id travels as the "id" query parameter, in the same form the share button
            // puts into its link.
            // An id that is not a number is dropped.
            val hlaId = dynamicLinkData.getQueryParameter("id")?.toIntOrNull()
            // Clearing the data is what stops the next onResume from handling the same link again.
            intent?.data = null
            println("Hla id is $hlaId")
            // check data
            if (DataSource.getInstance().hasHlaData()) {
                if (hlaId != null) {
                    val hla = DataSource.getInstance().findHla(hlaId)
                    hla?.let {
                        // The lookup in the adapter happens when the runnable fires 400 ms later,
                        // so it sees the list held at that moment; a null adapter counts as
                        // position 0 and causes no scroll.
                        handler.postDelayed({
                            val hlaPosition = hlaAdapter?.indexOf(it) ?: 0
                            // Position 0 is already the first page on screen. Positions 1 and up
                            // cause a scroll; -1 (hidden by the book filter) clears the filter
                            // first, as the Favourites pick does.
                            if (hlaPosition > 0) {
                                horizontalRV.scrollToPosition(hlaPosition)
                                currentHla = it
                            } else if (hlaPosition < 0) {
                                showAllAndScrollTo(it)
                            }
                        }, 400)
                    }

                }
            } else {
                hlaId?.let {
                    hlaPositionTag = it.toString()
                }
            }

        }
    }

    /**
     * Picks the first load: with no local songs it shows the progress dialog and starts a sync
     * whose percentages reach downloadObserver; otherwise it asks for the full list.
     */
    private fun setupDrawer() {
        if (!DataSource.getInstance().hasHlaData()) {
            progressDialog.show()
            homeViewModel.startSyncWithProgress()
        } else {
            homeViewModel.filterByQuery(null)
        }
    }

    /**
     * Each emission replaces the pager contents, applies the filter menu state, resets currentHla
     * to the first song and, when a jump is pending, schedules it.
     */
    private fun hlaListObserver(): Observer<List<HlaData>> {
        return Observer { hlaList ->
            hlaAdapter?.clear()
            hlaAdapter!!.setItems(hlaList)
            // On the first emission this builds the filter menu and, if a book was stored,
            // replaces the just-set items with that book's songs; on later emissions it only
            // updates the title.
            setupFilterMenu()
            // The controls act on the first song until a scroll settles or the pending jump below
            // moves the pager.
            currentHla = hlaAdapter!!.getFirstItem()
            if (hlaPositionTag != null) {
                println("hlalistObserver hlaposition to go is a GO")
                // The scroll is deferred 400 ms, after the adapter holds the new list.
                // hlaPositionTag is cleared only when the hla is shown, so an id missing from this
                // emission is retried on the next one. One that the kept book filter hides clears
                // the filter first, as checkDynamicLink does, and the next emission scrolls to it.
                handler.postDelayed({
                    // hlaPositionTag is read when the runnable runs, not when it is posted; it
                    // holds an Int id written as text, so toInt parses it.
                    val hlaTemp = DataSource.getInstance().findHla(hlaPositionTag!!.toInt())
                    hlaTemp?.let {
                        val position = hlaAdapter!!.indexOf(it)
                        if (position < 0) {
                            showAllAndScrollTo(it)
                        } else {
                            horizontalRV.scrollToPosition(position)
                            currentHla = it
                            hlaPositionTag = null
                        }
                    }
                }, 400)
            } else {
                println("hlalistObserver no go to hlaposition")
            }
        }
    }

    private fun setupHorizontalList() {
        // The snap helper brings each fling to rest on a whole page, so one song fills the screen.
        androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(horizontalRV)
        layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        horizontalRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With snapping, the first visible position at rest is the page on screen, and
                    // currentHla follows it.
                    val itemPosition = layoutManager!!.findFirstVisibleItemPosition()
                    if (hlaAdapter != null)
                        currentHla = hlaAdapter?.getItem(itemPosition)
                    // If the control bar is open, the edit and play buttons are re-decided for the
                    // song now on screen.
                    if (controlsView.visibility == View.VISIBLE) showEditAndPlayControls()
                    println("ITem position -> $itemPosition and selected hla Id ->  ${currentHla?.id}")
                }
            }
        })

        horizontalRV.layoutManager = layoutManager
        hlaAdapter = HlaAdapter(this)
        // A tap on a song page toggles the control bar; an expanded image sheet is collapsed first
        // so it does not cover the controls.
        hlaAdapter!!.setControlCallback {
            if (bottomSheetBehavior != null && bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
            if (controlsView.visibility == View.VISIBLE) {
                val transition = TransitionSet()
                transition.addTransition(Scale(0.7f))
                transition.addTransition(Fade())
                transition.addTarget(controlsEditIB)
                        .addTarget(controlsFontSizeDecreaseIB)
                        .addTarget(contentCopyBtn)
                        .addTarget(controlsFontSizeIncreaseIB)
                        .addTarget(controlsYoutubeUrlIB)
                        .addTarget(shareET)
                transition.setDuration(100)
                transition.setInterpolator(FastOutLinearInInterpolator())
                // beginDelayedTransition must come before the visibility changes below, which it
                // then animates; changes made before it would jump without animation.
                TransitionManager.beginDelayedTransition(controlsView, transition)
                controlsEditIB.visibility = View.GONE
                controlsYoutubeUrlIB.visibility = View.GONE
                controlsFontSizeIncreaseIB.visibility = View.GONE
                controlsFontSizeDecreaseIB.visibility = View.GONE
                shareET.visibility = View.GONE
                // contentCopyBtn keeps its own visibility and is hidden with its parent
                // controlsView.
                controlsView.visibility = View.GONE
            } else {
                val transition = TransitionSet()
                // On opening, the targets scale up from zero while fading in over 100 ms.
                transition.addTransition(Scale(0.0f))
                transition.addTransition(Fade())
                transition.setDuration(100)
                transition.addTarget(controlsEditIB)
                        .addTarget(controlsFontSizeDecreaseIB)
                        .addTarget(controlsFontSizeIncreaseIB)
                        .addTarget(contentCopyBtn)
                        .addTarget(shareET)
                        .addTarget(controlsYoutubeUrlIB)
                transition.setInterpolator(FastOutLinearInInterpolator())
                TransitionManager.beginDelayedTransition(controlsView, transition)
                controlsView.visibility = View.VISIBLE
                controlsFontSizeIncreaseIB.visibility = View.VISIBLE
                controlsFontSizeDecreaseIB.visibility = View.VISIBLE
                shareET.visibility = View.VISIBLE
                // The edit and play buttons are not simply made visible: they depend on the user
                // and on the song on screen.
                showEditAndPlayControls()
            }
        }
        horizontalRV.adapter = hlaAdapter
    }

    /**
     * Shows the edit control to the current hla's contributor or staff and the play control when
     * it has a video, and hides each otherwise: on a tap that opens the controls, and on a swipe
     * that settles while they are open.
     */
    private fun showEditAndPlayControls() {
        // Both are hidden first so a state left from the previous song does not carry over.
        controlsEditIB.visibility = View.GONE
        controlsYoutubeUrlIB.visibility = View.GONE
        println("Toggle controls user id is ${currentUser?.id} current Hla id is ${currentHla?.contributor}")
        // show edit button
        if ((currentUser?.id?.toInt() == (currentHla?.contributor ?: -2)) or DataSource.getInstance().hasStaffRole()) {
            controlsEditIB.visibility = View.VISIBLE
        }
        // show youtube url if the data is available
        if (currentHla?.youtubeUrl.isNullOrEmpty().not()) {
            controlsYoutubeUrlIB.visibility = View.VISIBLE
        }
    }

    /**
     * Wires the image sheet: expanding loads the current song's image into solfaIV, collapsing
     * clears it, and the handle toggles between the two states.
     */
    private fun setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLL)
        bottomSheetBehavior!!.isHideable = true
        bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior!!.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // With no current song the id -1 is looked up; an image without a path ends
                    // the handler before the spinner is shown.
                    val image = DataSource.getInstance().getHlaImageByHlaId(currentHla?.id ?: -1)
                    println("onStateChanged -->> $newState  hla -> ${image?.path}")
                    if (TextUtils.isEmpty(image?.path)) {
                        return
                    }
                    // The stored path is appended to AppConfig.host as it stands, with nothing
                    // inserted between them.
                    val imageUrl = "${AppConfig.host}${image?.path}"
                    println("Image path is $imageUrl")
                    solfaProgressBar.visibility = View.VISIBLE
                    GlideHelper.with(this@HomeActivity)
                            .asDrawable()
                            .load(imageUrl)
                            .listener(object : RequestListener<Drawable> {
                                // Both callbacks only hide the spinner and return false, so Glide
                                // still finishes the request itself, showing the error drawable on
                                // failure.
                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                    solfaProgressBar.visibility = View.GONE
                                    return false
                                }

                                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
                                    solfaProgressBar.visibility = View.GONE
                                    return false
                                }

                            })
                            .override(Target.SIZE_ORIGINAL)
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .error(R.drawable.ic_error_gray)
                            .into(solfaIV)
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Clearing cancels any load in flight and releases the image held by the view.
                    GlideHelper.with(this@HomeActivity).clear(solfaIV)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        // A collapsed sheet expands; any other state, such as expanded or hidden, is sent back to
        // collapsed.
        solfaHandleView.setOnClickListener {
            if (bottomSheetBehavior != null && bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    private fun setupControls() {
        menuIcon.setOnClickListener {
            if (!drawerLayout.isDrawerOpen(GravityCompat.START))
                drawerLayout.openDrawer(GravityCompat.START)
            else
                drawerLayout.closeDrawer(GravityCompat.START)
        }
        // Opens the editor for the song on screen by passing its id; with no current song the
        // extra is null.
        controlsEditIB.setOnClickListener {
            val intent = Intent(this, AddEditHlaActivity::class.java)
            intent.putExtra(AppConfig.intentHlaId, currentHla?.id)
            startActivity(intent)
        }
        // A long press shows a hint instead of copying.
        contentCopyBtn.setOnLongClickListener {
            Toast.makeText(this, getString(R.string.hint_copy_content), Toast.LENGTH_LONG).show()
            true
        }
        contentCopyBtn.setOnClickListener {
            currentHla?.let {
                // The shared text is the song title and a blank line, when the title is not empty,
                // then the formatted verses, chorus and bridge, then a fixed footer line; it goes
                // out as plain text through ACTION_SEND.
                val content = CommonUtils.buildFormattedText(it.chang, it.thunawn, it.bridge, this).toString()
                val builder = StringBuilder()
                if (!TextUtils.isEmpty(currentHla?.hming)) {
                    builder.append("${currentHla?.hming}\n\n")
                }
                builder.append(content).append("\n Content shared from Mizo hla bu (android app)")
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, builder.toString())
                sendIntent.type = "text/plain"
                startActivity(sendIntent)
            }
        }
        controlsYoutubeUrlIB.setOnClickListener {
            val intent = Intent(this, YoutubePlayerActivity::class.java)
            intent.putExtra(AppConfig.utubeUrl, currentHla?.youtubeUrl)
            startActivity(intent)
        }
        shareET.setOnLongClickListener {
            Toast.makeText(this, getString(R.string.hint_share_hla_link), Toast.LENGTH_LONG).show()
            true
        }
        // Builds a link whose "id" query parameter carries the song id, the same parameter
        // checkDynamicLink reads, and a social preview from the current song; the loading dialog
        // covers the network request.
        shareET.setOnClickListener { // share the hla as link
            loadingDialog.show()
            loadingDialog.setMessage(getString(R.string.label_sharing))
            val shareBuilder = FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .apply {
                        this.setLink(Uri.parse("https://songbook.example/?id=${currentHla?.id}"))
                        this.setDomainUriPrefix("https://songbook-links.example")
                        this.setSocialMetaTagParameters(CommonUtils.getSocialMetaTagParameters(currentHla))
                    }
            // Android parameters naming this app's package make the link open the app on Android
            // devices.
            shareBuilder.setAndroidParameters(DynamicLink.AndroidParameters.Builder("garlatec.mizohlabu").build())
            shareBuilder.buildShortDynamicLink()
                    .addOnCompleteListener { task ->
                        loadingDialog.dismiss()
                        if (task.isSuccessful) {
                            // Short link created
                            val shortLink = task.result?.shortLink
                            // On success the short link is offered through the system share
                            // chooser as plain text.
                            val builder = ShareCompat.IntentBuilder.from(this)
                            builder.setType("text/plain")
                                    .setText(shortLink.toString())
                                    .startChooser()
                        } else {
                            Toast.makeText(this, getString(R.string.error_link_share), Toast.LENGTH_LONG).show()
                        }
                    }

        }
        // Starting state: the control bar, share button and edit button are hidden until the first
        // tap on a page.
        controlsView.visibility = View.GONE
        shareET.visibility = View.GONE
        controlsEditIB.visibility = View.GONE
        controlsFontSizeIncreaseIB.setOnClickListener {
            println("Font size to increase")
            // Font size is held by the pager adapter, so each change applies to its pages.
            hlaAdapter?.increaseFontSize()
        }
        controlsFontSizeDecreaseIB.setOnClickListener {
            hlaAdapter?.decreaseFontSize()
        }
        // The image sheet is set up together with the other controls, once, from onCreate.
        setupBottomSheet()
    }

    /**
     * Shows the progress dialog while the view model reports loading and dismisses it when loading
     * ends.
     */
    private fun progressObserver(): Observer<Boolean> {
        return Observer<Boolean> { isLoading ->
            if (isLoading) {
                // loading start
                progressDialog.show()
            } else {
                progressDialog.dismiss()
            }
        }
    }

    private fun openRightDrawer() {
        // The checks make each call a no-op when the right drawer is already in the wanted state.
        if (!drawerLayout.isDrawerOpen(GravityCompat.END))
            drawerLayout.openDrawer(GravityCompat.END)
    }

    private fun closeRightDrawer() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END))
            drawerLayout.closeDrawer(GravityCompat.END)
    }

    /**
     * Fills the index drawer with the latest search results and hides its progress bar.
     */
    private fun rightDrawerObserver(): Observer<List<HlaData>> {
        return Observer { list ->
            rightDrawerAdapter.setItems(list, hlaSelected)
            rightDrawerProgressBar.visibility = View.GONE
        }
    }

    /**
     * Fills the left drawer header with song counts from DataSource; with no statistics the total
     * shows "#".
     */
    private fun setupNavigationHeader() {
        val headerView = navigationView.getHeaderView(0)
        // find views
        val totalHlaTV = headerView.findViewById<TextView>(R.id.totalHlaTV)
        val gospelCountTV = headerView.findViewById<TextView>(R.id.gospelCountTV)
        val lengzemCountTV = headerView.findViewById<TextView>(R.id.lengzemCountTV)
        val lenglawngCountTV = headerView.findViewById<TextView>(R.id.lenglawngCountTV)

        val statistics = DataSource.getInstance().getStatistics()
        println("Data statistics ${statistics?.totalHlaCount} gospel:${statistics?.gospelCount} lengzem:${statistics?.lengzemCount} lenglawng:${statistics?.lenglawngCount}")
        totalHlaTV.text = "Hla awm zat : ${statistics?.totalHlaCount ?: "#"}"
        gospelCountTV.text = "Gospel : ${statistics?.gospelCount}"
        lengzemCountTV.text = "Lengzem : ${statistics?.lengzemCount}"
        lenglawngCountTV.text = "Lenglawng : ${statistics?.lenglawngCount}"
    }

    /**
     * The first call builds the filter menu and restores the stored book; each later call only
     * re-reads the stored position, updates the title and returns before the click listener is set
     * again.
     */
    private fun setupFilterMenu() {
        // filter menu
        if (powerMenu == null) {
            // Entry 0 is the placeholder from getLehkhabuList, renamed so that choosing position 0
            // reads as clearing the filter.
            val items = getLehkhabuList()
            items[0].hming = "Clear filter"
            powerMenu = PowerMenu.Builder(this)
                    .setMenuColor(Color.WHITE)
                    .setSelectedMenuColor(ContextCompat.getColor(this, R.color.colorAccentDark))
                    .setSelectedTextColorResource(R.color.white)
                    .apply {
                        // The preference name makes PowerMenu persist the selected position across
                        // launches. getPreferencePosition(0) then falls back to 0 when
                        // nothing is stored yet.
                        this.setPreferenceName("filter_menu_prefs")
                        for (lehkhabu in items) {
                            // Menu positions follow getLehkhabuList, including books with empty
                            // names that the right drawer spinner leaves out, so the two are
                            // matched by name and not by position.
                            addItem(PowerMenuItem(lehkhabu.hming))
                        }
                    }
                    .setOnMenuItemClickListener { position, item ->
                        powerMenu?.setSelectedPosition(position)
                        selectedLehkhabu = item.title.toString()
                        syncRightDrawerSpinner()
                        if (position == 0) titleTV.text = getString(R.string.app_name)
                        hlaAdapter?.clear()

                        homeViewModel.filterByQuery(item.title.toString())
                    }
                    .build()
            powerMenu?.setAutoDismiss(true)
            val position = powerMenu?.getPreferencePosition(0)
            powerMenu?.setSelectedPosition(position ?: 0)
            // Looks up the entry at the stored position, or at 0 when there is none, to find the
            // book name and title.
            val item = powerMenu?.itemList?.get(position ?: 0)
            selectedLehkhabu = item?.title?.toString()
            // the kept book filter shows only that book's songs
            if ((position ?: 0) > 0) {
                hlaAdapter?.clear()
                // selectedLehkhabu is not null here because the item was found; the pager shows
                // only that book's songs in place of the list just set.
                hlaAdapter?.setItems(DataSource.getInstance().findHlasByLehkhabuName(selectedLehkhabu!!))
            }
            // the books are known now, also after a first sync
            setupRightDrawerSpinners()
            syncRightDrawerSpinner()
            // set name
            if (item != null && (position ?: 0) > 0)
                titleTV.text = "${getString(R.string.app_name)} - ${item.title}"
            else
                titleTV.text = getString(R.string.app_name)
        } else {
            // On later emissions only the selection and the title are refreshed from the stored
            // position.
            val position = powerMenu?.getPreferencePosition(0)
            powerMenu?.setSelectedPosition(position ?: 0)
            val item = powerMenu?.itemList?.get(position ?: 0)
            if (item != null && (position ?: 0) > 0)
                titleTV.text = "${getString(R.string.app_name)}- ${item.title}"
            else
                titleTV.text = getString(R.string.app_name)
            return
        }
        // The drop-down opens under the filter button; this line is reached only on the first
        // call.
        menuFilterOption.setOnClickListener {
            powerMenu?.showAsDropDown(menuFilterOption)
        }
    }

    /**
     * Matches the spinner to the filter menu by book name; for example "Clear filter" or an
     * empty-named book is not in the spinner list, gives -1 and leaves the spinner as it is.
     */
    private fun syncRightDrawerSpinner() {
        if (selectedLehkhabu == null) return
        val selectedPosition = arrayAdapter?.getPosition(selectedLehkhabu!!) ?: -1

        if (selectedPosition >= 0) {
            // A change of selection reaches the spinner's item listener, which updates lehkhabuId
            // and reruns the index search.
            rightDrawerSp.setSelection(selectedPosition)
        }

    }

    /**
     * Rebuilds both spinners from current data, book names without empty entries and the genre
     * list, then reruns the index search with the kept criteria.
     */
    private fun setupRightDrawerSpinners() {
        val lehkhabuNames = getSpinnerLehkhabuList().map { it.hming }
        arrayAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, lehkhabuNames)
        rightDrawerSp.adapter = arrayAdapter
        genreSP.adapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, genreList())
        hlaSelected = true
        homeViewModel.searchHla(searchText, lehkhabuId, genrePosition)
    }

    /**
     * Wires the index drawer: the text box and both spinners each update one criterion and rerun
     * searchHla, and a picked result is scrolled to in the pager.
     */
    private fun setupSearchDrawer() {
        rightDrawerRv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rightDrawerRv.adapter = rightDrawerAdapter
        // Each text change reruns the search with the new text and the kept book and genre.
        searchRDET.onTextChange { text ->
            searchText = text
            hlaSelected = true
            homeViewModel.searchHla(searchText, lehkhabuId, genrePosition)
        }
        // initialize right drawer spinners
        genreSP.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                hlaSelected = true
                // The position indexes genreList, where entry 0 is the placeholder.
                genrePosition = position
                homeViewModel.searchHla(searchText, lehkhabuId, genrePosition)
            }
        }
        rightDrawerSp?.apply {
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    hlaSelected = true
                    // The position indexes the same list the spinner shows. Entry 0 is the
                    // placeholder with id -1. Choosing it puts lehkhabuId back to its starting
                    // value.
                    val selectedLehkhabu = getSpinnerLehkhabuList()[position]
                    // The spinner list is rebuilt from DataSource on each pick, so the position
                    // indexes a fresh copy of the list the spinner was filled from.
                    lehkhabuId = selectedLehkhabu.id
                    homeViewModel.searchHla(searchText, lehkhabuId, genrePosition)
                }

            }
        }
        // A picked result is scrolled to directly when the pager holds it; otherwise the filter
        // switches to the song's book and the jump waits in hlaPositionTag for the next list.
        rightDrawerAdapter.setItemSelection { selectedHla ->
            // close the index drawer
            closeRightDrawer()
            // scroll to selected index of hla
            val position = hlaAdapter?.indexOf(selectedHla)
            if (position != null && position >= 0) {
                currentHla = selectedHla
                horizontalRV.scrollToPosition(position)
            } else { // need to refresh the home list
                // A song with no book gives a null name, which selects "Clear filter" and loads
                // the full list.
                selectedLehkhabu = selectedHla.lehkhabu?.hming
                hlaPositionTag = selectedHla.id.toString()
                selectFilterMenuItem(selectedLehkhabu)
                homeViewModel.filterByQuery(selectedLehkhabu)
            }
        }
    }

    /**
     * Puts the "Select Lehkhabu" placeholder with id -1 at index 0 of the list getAllLehkhabu
     * returns, ahead of the real books.
     */
    private fun getLehkhabuList(): ArrayList<Lehkhabu> {
        val lehkhabuList = DataSource.getInstance().getAllLehkhabu()
        val lehkhabu = Lehkhabu()
        lehkhabu.hming = "Select Lehkhabu"
        lehkhabu.id = -1L
        lehkhabuList.add(0, lehkhabu)
        return lehkhabuList
    }

    /** The books the right drawer spinner lists: books with an empty name are left out, and the
     * "Select Lehkhabu" placeholder stays first. */
    private fun getSpinnerLehkhabuList() = getLehkhabuList().filter { !TextUtils.isEmpty(it.hming) }

    /**
     * The first category entry is replaced by the placeholder, so genreSP positions index
     * R.array.categories directly with 0 as the placeholder.
     */
    private fun genreList(): ArrayList<String> {
        val list = ArrayList<String>()
        val categories = resources.getStringArray(R.array.categories)
        categories[0] = "Select Genre"
        list.addAll(categories)
        return list
    }

    /**
     * The filter is reset so the full list is shown and [hla] is in it. hlaPositionTag then makes
     * hlaListObserver scroll to that hla once the list arrives.
     */
    private fun showAllAndScrollTo(hla: HlaData) {
        selectFilterMenuItem(null)
        hlaPositionTag = hla.id.toString()
        homeViewModel.filterByQuery(null)
    }

    /**
     * Selects the filter menu entry with the given lehkhabu name and updates the title;
     * null clears the filter
     */
    private fun selectFilterMenuItem(lehkhabuName: String?) {
        if (lehkhabuName == null) {
            powerMenu?.setSelectedPosition(0)
            titleTV.text = getString(R.string.app_name)
        } else {
            val item = powerMenu?.itemList?.firstOrNull { it.title == lehkhabuName }
            // A name not in the menu gives a null item, whose index is -1, and then neither
            // selection nor title changes.
            val position = powerMenu?.itemList?.indexOf(item)
            if ((position ?: -1) >= 0) {
                powerMenu?.setSelectedPosition(position!!)
                if (position != 0)
                    titleTV.text = "${getString(R.string.app_name)} - $lehkhabuName"
                else
                    titleTV.text = getString(R.string.app_name)
            }
        }
    }

    /**
     * Each menu choice closes the left drawer before opening its screen; Favourites and Recent are
     * started for a result that onActivityResult turns into a jump.
     */
    private fun setupNavigation() {
        navigationView.setNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.menuAdmin -> {
                    drawerLayout.closeDrawer(GravityCompat.START)
                    startActivity(Intent(this, AdminDashboardActivity::class.java))
                }

                R.id.menuFavourites -> {
                    drawerLayout.closeDrawer(GravityCompat.START)
                    startActivityForResult(Intent(this, FavouritesActivity::class.java), AppConfig.requestCodeTwo)
                }
                R.id.menuAdd -> {
                    // close drawer first
                    drawerLayout.closeDrawer(GravityCompat.START)
                    startActivity(Intent(this, AddEditHlaActivity::class.java))
                }
                R.id.menuIndex -> {
                    drawerLayout.closeDrawer(GravityCompat.START)
                    openRightDrawer()
                }
                R.id.menuTOC -> {
                    drawerLayout.closeDrawer(GravityCompat.START)
                    val intent = Intent(this, WebViewActivity::class.java)
                    intent.putExtra(AppConfig.intentLocalBrowse, AppConfig.typeOne)
                    startActivity(intent)
                }
                R.id.menuRecentAdd -> { // enter recent hla list
                    drawerLayout.closeDrawer(GravityCompat.START)
                    val intent = Intent(this, RecentHlaListActivity::class.java)
                    startActivityForResult(intent, AppConfig.requestCodeThree)
                }
                R.id.menuContributor -> {
                    drawerLayout.closeDrawer(GravityCompat.START)
                    val intent = Intent(this, ContributorsActivity::class.java)
                    startActivity(intent)
                }
                R.id.menuLogin -> {// close drawer first
                    drawerLayout.closeDrawer(GravityCompat.START)
                    val loginIntent = Intent(this, LoginActivity::class.java)
                    startActivity(loginIntent)
                }
                R.id.menuLogout -> {
                    // logout user
                    drawerLayout.closeDrawer(GravityCompat.START)
                    // Logging out deletes all local data, and the clear-task flags leave the login
                    // screen as the only activity in the new task.
                    DataSource.getInstance().deleteAllData()
                    // navigate to login page
                    val intent = Intent(this, LoginActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                }
                R.id.menuReset -> {
                    // close the drawer
                    drawerLayout.closeDrawer(GravityCompat.START)
                    // The dialog variable is captured by the button lambdas and assigned only
                    // after show returns.
                    var dialog: AlertDialog? = null
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle("Data reset").setMessage(getString(R.string.label_confirm_data_reset))
                            .setPositiveButton(getString(R.string.label_yes)) { _, _ ->
                                dialog?.dismiss()
                                // clear the data and reload
                                homeViewModel.resetData()
                            }
                            .setNegativeButton(getString(R.string.label_no)) { _, _ ->
                                dialog?.dismiss()
                            }
                    dialog = builder.show()

                }
                R.id.menuAbout -> {
                    drawerLayout.closeDrawer(GravityCompat.START)
                    startActivity(Intent(this, AboutActivity::class.java))
                }
                else -> return@setNavigationItemSelectedListener false
            }
            // Returning true marks the item as handled; unknown ids return false above.
            return@setNavigationItemSelectedListener true
        }
        // Menu item visibility is set once, at setup: the admin entry only for administrators, and
        // login or logout by the current login state.
        val logoutItem = navigationView.menu.findItem(R.id.menuLogout)
        val loginItem = navigationView.menu.findItem(R.id.menuLogin)
        val adminItem = navigationView.menu.findItem(R.id.menuAdmin)
        adminItem.isVisible = DataSource.getInstance().isAdministrator()
        if (DataSource.getInstance().isLoggedIn) {
            logoutItem.isVisible = true
            loginItem.isVisible = false
        } else {
            logoutItem.isVisible = false
            loginItem.isVisible = true
        }
    }

    /**
     * Any progress value shows the dialog if it is hidden; 98 or more dismisses it, otherwise the
     * bar is set. For example 50 sets the bar to 50 and 98 closes the dialog.
     */
    private fun downloadObserver(): Observer<Int> {
        return Observer<Int> { percent ->
            if (!progressDialog.isShowing)
                progressDialog.show()
            println("Download progress observer $percent")
            if (percent >= 98) progressDialog.dismiss()
            else {
                progressDialog.getProgressBar()?.let {
                    it.progress = percent
                }
            }
        }
    }

    /**
     * Every error value is handed to CommonUtils.handleError with this activity.
     */
    private fun errorObserver(): Observer<Any> {
        return Observer<Any> { error ->
            CommonUtils.handleError(error, this)
        }
    }

    /**
     * Sets the title and menu icon, and the search and close buttons that swap the title for the
     * search box with a 100 ms fade.
     */
    private fun setupToolbar() {
        titleTV.text = getString(R.string.app_name)
        menuIcon.setImageResource(R.drawable.ic_dehaze)
        // search logic
        menuSearch.setOnClickListener {
            val transition = TransitionSet()
            transition.addTransition(Fade())
            transition.addTarget(searchET)
                    .addTarget(menuSearch)
                    .addTarget(menuSearchClose)
                    .addTarget(titleTV)
            transition.setDuration(100)
            transition.setInterpolator(FastOutLinearInInterpolator())
            // The transition must start before the visibility changes so they are animated.
            TransitionManager.beginDelayedTransition(toolbarLayout, transition)
            searchET.visibility = View.VISIBLE
            menuSearch.visibility = View.GONE
            menuSearchClose.visibility = View.VISIBLE
            titleTV.visibility = View.GONE
            // The box takes focus before the keyboard is requested so the keyboard attaches to it.
            searchET.requestFocus()
            searchET.requestFocusFromTouch()
            showKeyboard()
        }
        menuSearchClose.setOnClickListener {
            val transition = TransitionSet()
            transition.addTransition(Fade())
            transition.addTarget(searchET)
                    .addTarget(menuSearch)
                    .addTarget(menuSearchClose)
                    .addTarget(titleTV)
            transition.setDuration(100)
            transition.setInterpolator(FastOutLinearInInterpolator())
            TransitionManager.beginDelayedTransition(toolbarLayout, transition)
            searchET.visibility = View.GONE
            // Closing the box also empties its text, so the next opening starts blank.
            searchET.text.clear()
            menuSearch.visibility = View.VISIBLE
            menuSearchClose.visibility = View.GONE
            titleTV.visibility = View.VISIBLE
            hideKeyboard()
        }
        searchET.onTextChange { text ->
            query = text
            // The book filter is set before each filter pass, so suggestions stay within the book
            // currently chosen in the filter menu.
            searchAdapter.setBookFilter(selectedLehkhabu)
            searchAdapter.filter.filter(query)
        }
    }

    /**
     * Connects the suggestion adapter to the toolbar box; a picked suggestion closes the search
     * and scrolls the pager to that song when the pager holds it.
     */
    private fun setupSearchAdapter() {
        searchAdapter = HlaSearchAdapter(this)
        searchET.setAdapter(searchAdapter)
        searchET.setOnItemClickListener { _, _, position, _ ->
            menuSearchClose.performClick()
            searchAdapter.getItemAt(position)?.let { hla ->
                val newPosition = hlaAdapter?.indexOf(hla)
                // A song not in the pager, such as one hidden by the book filter, is only logged
                // and the pager stays where it is.
                if (newPosition == -1) {
                    println("cannot scroll to rv position position is $newPosition")
                    return@setOnItemClickListener
                }
                horizontalRV.scrollToPosition(newPosition!!)
                currentHla = hla
            }
        }
    }

    private fun showKeyboard() {
        // SHOW_FORCED opens the keyboard even though the box got focus from code rather than a
        // touch.
        inputManager.showSoftInput(searchET, InputMethodManager.SHOW_FORCED)
    }

    private fun hideKeyboard() {
        // Flags 0 hide the keyboard whichever way it was opened.
        inputManager.hideSoftInputFromWindow(searchET.windowToken, 0, null)
    }
}

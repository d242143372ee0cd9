/*
 * Shows an admin screen listing users page by page, with search and pull-to-refresh. onCreate
 * wires the views, subscribes to the view model's loading, error and user LiveData, and then asks
 * for the first page. Every later load goes through thisViewModel.loadUsers with currentPage and
 * searchQuery. Responses reach the user observer, which takes the page number and next-page URL
 * from the server and hands the list to the adapter. The refresh, scroll, user and error paths all
 * share clearOnLoad, which decides whether a response replaces or extends the list.
 */
package garlatec.mizohlabu.ui.admin.user

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import garlatec.mizohlabu.R
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.models.response.UserResponse
import garlatec.mizohlabu.utils.AppConfig
import garlatec.mizohlabu.utils.EndlessScrollListener
import garlatec.mizohlabu.utils.SearchUtils
import garlatec.mizohlabu.utils.onTextChange
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.TimeUnit

class AdminUserActivity : AppCompatActivity() {

    /**
     * Page to request next: it is reset to 0 on a refresh or new search, incremented by
     * onLoadMore, and overwritten with the server's page number on each response.
     */
    var currentPage = 0
    /**
     * Null or empty once the server reports no further page, and onLoadMore checks it before
     * asking for more.
     */
    var nextPageUrl: String? = null
    var adapter: AdminUserAdapter? = null
    var searchQuery: String? = null
    val thisViewModel: AdminUserViewModel by viewModel()
    /**
     * Carries each typed search text to the debounced reload set up in onCreate.
     */
    val searchSubject = PublishSubject.create<String>()
    /**
     * Holds the search subscription so onDestroy can dispose it.
     */
    private val disposables = CompositeDisposable()
    /**
     * True means the next response replaces the list. Only onLoadMore sets it false, and every
     * response, or failure, sets it back to true.
     */
    var clearOnLoad = true
    private lateinit var scrollListener: EndlessScrollListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_list)
        setupToolbar()
        setupRecyclerView()
        // The observers are attached before the first loadUsers call, and each is tied to this
        // activity's lifecycle, so it stops getting updates once the activity is destroyed.
        thisViewModel.getLoadingData().observe(this, createRefreshObserver())
        thisViewModel.getErrors().observe(this, createErrorObserver())
        thisViewModel.getUsers().observe(this, createUserObserver())
        thisViewModel.loadUsers(currentPage, searchQuery)

        // Reload the first page once the search input has settled
        val disposable = searchSubject
                .distinctUntilChanged()
                .debounce(AppConfig.delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    currentPage = 0
                    // Paging starts over for the new query, so the scroll listener's state is
                    // reset along with currentPage.
                    scrollListener.resetState()
                    thisViewModel.loadUsers(currentPage, searchQuery)
                }
        disposables.add(disposable)
    }

    override fun onDestroy() {
        // Disposing here stops a pending debounced search from calling loadUsers after the
        // activity is gone.
        disposables.clear()
        super.onDestroy()
    }

    private fun setupToolbar() {
        findViewById<ImageView>(ResourceIds.menuIcon).setOnClickListener {
            finish()
        }
        findViewById<TextView>(ResourceIds.titleTV).text = "Users"
        findViewById<ImageView>(ResourceIds.menuSearch).visibility = View.GONE
        findViewById<ImageView>(ResourceIds.menuFilterOption).visibility = View.GONE

    }

    private fun setupRecyclerView() {

        findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout).setOnRefreshListener {
            currentPage = 0
            scrollListener.resetState()
            // The list is emptied at once instead of waiting for the response, and clearOnLoad is
            // forced to true in case a load-more was still pending.
            adapter?.clearItems()
            clearOnLoad = true
            thisViewModel.loadUsers(currentPage, searchQuery)
        }

        findViewById<EditText>(ResourceIds.searchUserET).onTextChange {
            currentPage = 0
            // searchQuery is updated on every keystroke, so a page load that runs before the
            // debounce fires already uses the new text.
            searchQuery = it
            searchSubject.onNext(it)
        }

        adapter = AdminUserAdapter(this)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(ResourceIds.userRV).layoutManager = layoutManager
        findViewById<RecyclerView>(ResourceIds.userRV).adapter = adapter
        scrollListener = object : EndlessScrollListener(layoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView): Boolean {

                // No next-page URL means the last page is already shown, so no request is made.
                if (nextPageUrl.isNullOrEmpty()) return false

                this@AdminUserActivity.currentPage++
                clearOnLoad = false
                thisViewModel.loadUsers(currentPage, searchQuery)
                return true
            }
        }
        findViewById<RecyclerView>(ResourceIds.userRV).addOnScrollListener(scrollListener)
    }


    private fun createRefreshObserver(): Observer<Boolean> {
        return object : Observer<Boolean> {
            override fun onChanged(loading: Boolean) {
                val layout = findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout)
                // loadUsers sets loading to true before each request and to false when it succeeds
                // or fails, so the spinner follows the request.
                layout.isRefreshing = loading
            }
        }
    }

    private fun createErrorObserver(): Observer<Any> {
        return object : Observer<Any> {
            override fun onChanged(error: Any?) {
                // Resetting here keeps a failed load-more from making the next search append to
                // the old list.
                clearOnLoad = true
                SearchUtils.appUtils.handleError(error, this@AdminUserActivity)
            }
        }
    }

    private fun createUserObserver(): Observer<UserResponse> {
        return object : Observer<UserResponse> {
            override fun onChanged(response: UserResponse?) {
                // The server's page number replaces the local one, so the next onLoadMore asks for
                // the page after the one actually received. For example, a response for page 2
                // makes the next request ask for page 3.
                this@AdminUserActivity.currentPage = response!!.currentPage
                this@AdminUserActivity.nextPageUrl = response.nextPageUrl

                this@AdminUserActivity.adapter?.updateItems(response.userList, clearOnLoad)
                clearOnLoad = true

            }
        }
    }
}

/*
 * Shows the admin's paged HLA list and reloads it when the search text, the order or approval
 * spinners, a pull to refresh or a returning edit screen changes what should be shown. Every
 * reload goes through HlaListViewModel.loadHlaList with the current searchQuery, approvalStatus,
 * orderBy and page. The view model's LiveData then feed loadingObserver, messageObserver and
 * responseObserver. responseObserver records next_page_url and the next page number, which the
 * EndlessScrollListener uses to fetch further pages as the list scrolls. Each reset path sets
 * page, resets the scroll listener, and either clears the adapter or sets clearOnLoad so that the
 * next response replaces the rows.
 */
package garlatec.mizohlabu.ui.admin.hla_list

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import garlatec.mizohlabu.MyApp
import garlatec.mizohlabu.R
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.models.response.HlaResponse
import garlatec.mizohlabu.ui.addedithla.AddEditHlaActivity
import garlatec.mizohlabu.utils.AppConfig
import garlatec.mizohlabu.utils.EndlessScrollListener
import garlatec.mizohlabu.utils.SearchUtils
import garlatec.mizohlabu.utils.onTextChange
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.TimeUnit

class AdminHlaListActivity:AppCompatActivity() {
    private val thisViewModel by viewModel<HlaListViewModel>()
    val app by lazy { application as MyApp }
    /**
     * Passed to updateItems as "replace": when true, the next response replaces the list instead
     * of being appended.
     */
    var clearOnLoad = false
    var adapter: HlaListAdapter? = null
    /**
     * Set from each successful response; null or empty means there is no further page, so
     * onLoadMore stops requesting.
     */
    var nextPageUrl: String? = null
    var searchQuery: String? = null
    /**
     * Page number sent with the next load. responseObserver sets it to the response's currentPage
     * plus one while a next page exists, and each reset path sets it to 0.
     */
    var page = 1
    /**
     * Either "desc" or "asc": orderBySP position 0 gives "desc" and any other position gives
     * "asc".
     */
    var orderBy = "desc"
    /**
     * -1 for approval spinner position 0, 1 for position 1, and 0 for any later position.
     */
    var approvalStatus = -1
    /**
     * Created in setupViews; every path that calls resetState relies on setupViews having run
     * first.
     */
    private lateinit var scrollListener: EndlessScrollListener

    /**
     * Receives the raw search text on each edit; onCreate debounces it before it reaches the view
     * model.
     */
    private val searchSubject = PublishSubject.create<String>()
    private val compositeDisposable = CompositeDisposable()




    private fun setupToolbar() {
        findViewById<ImageView>(ResourceIds.menuSearch).visibility = View.GONE
        findViewById<ImageView>(ResourceIds.menuFilterOption).visibility = View.GONE
        findViewById<TextView>(ResourceIds.titleTV).text = "Hla list"
        findViewById<ImageView>(ResourceIds.menuIcon).setOnClickListener { finish() }
    }

    /**
     * Routes view-model messages by type: a String is shown as it is, an Int is read as a string
     * resource id, and a Throwable goes to handleError. Any other type is ignored.
     */
    private fun messageObserver() = Observer<Any> {
        when (it) {
            is String -> {
                Toast.makeText(this, it, Toast.LENGTH_LONG).show()
            }
            is Throwable -> {
                SearchUtils.appUtils.handleError(it, this)
            }
            is Int -> {
                Toast.makeText(this, getString(it), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun setupViews() {
        findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout).setOnRefreshListener {
            nextPageUrl = null
            // The adapter is cleared here rather than setting clearOnLoad, so the fresh page is
            // appended to an empty list.
            page = 0
            scrollListener.resetState()
            adapter?.clear()
            thisViewModel.loadHlaList(searchQuery, approvalStatus, orderBy, page)
        }
        findViewById<EditText>(ResourceIds.searchHlaET).run {
            onTextChange{
                searchSubject.onNext(it)
            }
        }


        findViewById<Spinner>(ResourceIds.orderBySP).run {
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(parent: AdapterView<*>?,
                                            view: View?, position: Int, id: Long) {
                    // A Spinner reports its first selection, position 0, once it is laid out.
                    // While the order is already "desc", that call returns here instead of loading
                    // a second time alongside onCreate's load.
                    if (orderBy == "desc" && position == 0)
                        return
                    orderBy = if (position == 0) "desc" else "asc"
                    page = 0
                    scrollListener.resetState()
                    clearOnLoad = true
                    thisViewModel.loadHlaList(searchQuery, approvalStatus, orderBy, page)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
        }

        findViewById<Spinner>(ResourceIds.approvalStatusSP).run {
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(parent: AdapterView<*>?,
                                            view: View?, position: Int, id: Long) {
                    if (approvalStatus == -1 && position == 0)
                        return
                    // Example: position 2 gives 0, so approvalStatus 0 is sent to the server.
                    approvalStatus = when (position) {
                        0 -> -1
                        1 -> 1
                        else -> 0
                    }
                    page = 0
                    scrollListener.resetState()
                    clearOnLoad = true
                    thisViewModel.loadHlaList(searchQuery, approvalStatus, orderBy, page)
                }

                override fun onNothingSelected(parent: AdapterView<*>) {
                }
            }
        }

        findViewById<RecyclerView>(ResourceIds.recyclerView).run {
            val llm = LinearLayoutManager(this@AdminHlaListActivity, RecyclerView.VERTICAL, false)
            layoutManager = llm
            val searchItemAdapter = HlaListAdapter(this@AdminHlaListActivity)
            this@AdminHlaListActivity.adapter = searchItemAdapter
            adapter = searchItemAdapter
            // A tap hands the item to app.setData and opens AddEditHlaActivity under
            // requestCodeFive; a RESULT_OK return is handled in onActivityResult.
            searchItemAdapter.setItemSelectionCallback {
                app.setData(it)
                val intent = Intent(this@AdminHlaListActivity, AddEditHlaActivity::class.java)
                intent.putExtra(AppConfig.intentFromDashboard, true)
                this@AdminHlaListActivity.startActivityForResult(intent, AppConfig.requestCodeFive)

            }
            scrollListener = object : EndlessScrollListener(llm) {
                override fun onLoadMore(currentPage: Int, totalItemsCount: Int, view: RecyclerView?): Boolean {
                    // Loads only while the last response carried a next page. It requests the page
                    // field that responseObserver already advanced, not currentPage, and returns
                    // true only when a load was started.
                    if (nextPageUrl.isNullOrEmpty().not()) {
                        thisViewModel.loadHlaList(searchQuery, approvalStatus, orderBy, page)
                        return true
                    }
                    return false
                }
            }
            addOnScrollListener(scrollListener)
        }
    }

    /**
     * Keeps the pull-to-refresh indicator in step with the view model's loading flag, so the
     * indicator also shows during spinner, search and scroll loads.
     */
    private fun loadingObserver() = Observer<Boolean> {
        when (it) {
            true -> {
                findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout).isRefreshing = true
            }
            false -> {
                findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout).isRefreshing = false
            }
        }
    }

    private fun responseObserver() = Observer<HlaResponse> {
        println("Server data observer stat is " + it?.status)
        if (it != null) {
            if (it.status) {
                nextPageUrl = it.data?.next_page_url
                if (nextPageUrl.isNullOrBlank().not()) {
                    // Example: currentPage 3 with a next page URL gives page 4. On the last page,
                    // page is left unchanged and the empty nextPageUrl stops further loads.
                    page = 1 + (it.data?.currentPage?:0)
                }
                // clearOnLoad is reset after use so that later scroll pages append rather than
                // replace. A first page always replaces, also after the last response that a
                // recreated screen is given again.
                adapter?.updateItems(it.data?.hlaData, clearOnLoad || it.data?.currentPage == 1)
                clearOnLoad = false
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK return from the edit screen reloads. The search is dropped and the list
        // is rebuilt from page 0 with the current spinner filters.
        if (resultCode == RESULT_OK) {
            when(requestCode){
                AppConfig.requestCodeFive -> {
                    page = 0
                    scrollListener.resetState()
                    searchQuery = null
                    findViewById<EditText>(ResourceIds.searchHlaET).text.clear()
                    adapter?.clear()
                    thisViewModel.loadHlaList(searchQuery, approvalStatus, orderBy, page)
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_adminhome)
        // Observers are attached before the first load so that its loading flag and response are
        // seen. setupViews must come before the search subscription, whose handler calls
        // scrollListener.resetState.
        thisViewModel.loading.observe(this, loadingObserver())
        thisViewModel.messages.observe(this, messageObserver())
        thisViewModel.response.observe(this, responseObserver())
        setupToolbar()
        setupViews()
        thisViewModel.loadHlaList(searchQuery, approvalStatus, orderBy, page)

        // Reload the list from the first page whenever new search text arrives
        val disposable = searchSubject.debounce(AppConfig.delayMillis,
                TimeUnit.MILLISECONDS).distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe {
            // debounce waits AppConfig.delayMillis after the last edit, and distinctUntilChanged
            // skips a query equal to the previous one. observeOn moves the result back to the main
            // thread, since debounce emits on a background scheduler.
            searchQuery = it
            clearOnLoad = true
            page = 0
            scrollListener.resetState()
            thisViewModel.loadHlaList(searchQuery, approvalStatus, orderBy, page)

        }
        compositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        // Disposing ends the search subscription, so no reload is started after the screen is
        // gone.
        compositeDisposable.dispose()
        super.onDestroy()
    }

}

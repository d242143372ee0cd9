package garlatec.mizohlabu.ui.contributors

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import garlatec.mizohlabu.R
import garlatec.mizohlabu.models.response.ContributorResponse
import garlatec.mizohlabu.utils.EndlessScrollListener
import garlatec.mizohlabu.utils.SearchUtils
import kotlinx.android.synthetic.main.activity_contributors.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ContributorsActivity : AppCompatActivity() {

    //setup viewModel
    private val thisViewModel: ContributorActivityViewModel by viewModel()

    private var query: String? = null
    private var nextPageUrl: String? = null
    private var mode: String = "all_time"
    private var page = 1

    private val rvAdapter: ContributorRVAdapter by lazy { ContributorRVAdapter(this) }

    //on errors
    private fun observeErrors() = Observer<Any> {
        // Errors arrive as a string resource id, plain text or a Throwable; any other type is
        // dropped without a message.
        when (it) {
            is Int -> Toast.makeText(this, getString(it), Toast.LENGTH_LONG).show()
            is String -> Toast.makeText(this, it, Toast.LENGTH_LONG).show()
            is Throwable -> SearchUtils.appUtils.handleError(it, this)
        }
    }

    //observe Loading
    private fun observeRefreshing() = Observer<Boolean> {
        swipeRefreshLayout.isRefreshing = it
    }

    //observe Contributors
    private fun observeContributors() = Observer<ContributorResponse> {
        // A first page replaces the whole list and later pages are appended; a null or empty
        // contributor list clears the screen.
        nextPageUrl = it.nextPageUrl
        rvAdapter.updateItems(it.contributors, it.currentPage <= 1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contributors)

        thisViewModel.errors.observe(this, observeErrors())
        thisViewModel.loading.observe(this, observeRefreshing())
        thisViewModel.contributors.observe(this, observeContributors())

        setupViews()

        //load contributors
        thisViewModel.loadContributors(mode, page)
    }

    private fun setupViews() {
        menuIcon.setOnClickListener { finish() }
        menuSearch.visibility = View.GONE
        menuFilterOption.visibility = View.GONE
        titleTV.text = getString(R.string.label_contributors)

        //swipe refreshLayout
        swipeRefreshLayout.setOnRefreshListener {
            // Refresh restarts from page 0, while the first load in onCreate asks for page 1.
            page = 0
            rvAdapter.clearItems()
            thisViewModel.loadContributors(mode, page)
        }

        //mode spinner
        modeSp.setSelection(3)
        modeSp.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(spinner: AdapterView<*>?, view: View?, position: Int, id: Long) {
                page = 0
                // This order must follow the spinner entries: 0 weekly, 1 monthly, 2 yearly, any
                // other position all_time.
                mode = when (position) {
                    0 -> {
                        "weekly"
                    }
                    1 -> {
                        "monthly"
                    }
                    2 -> {
                        "yearly"
                    }
                    else -> {
                        "all_time"
                    }
                }

                // Changing mode reloads and the result replaces the current list through
                // observeContributors.
                thisViewModel.loadContributors(mode, page)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        //setup RecyclerView
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false).also {
            contributorRV.layoutManager = it
        }
        contributorRV.adapter = rvAdapter

        //recyclerView endless scroll
        contributorRV.addOnScrollListener(object : EndlessScrollListener(linearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView): Boolean {
                // More items load only while the last response named a next page; the return
                // value tells the listener whether a load was requested.
                return if (!TextUtils.isEmpty(nextPageUrl)) {
                    // This is the listener's page number, not the activity's page field. It
                    // counts from 1 after the first page, so the next page is one more.
                    thisViewModel.loadContributors(mode, page + 1)
                    true
                } else {
                    false
                }
            }
        })

    }
}

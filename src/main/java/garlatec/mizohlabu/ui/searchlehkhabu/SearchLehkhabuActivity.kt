/*
 * Searches books as the user types. Every text change first passes the text to the adapter. Empty
 * text stops the adapter's loading state and sends nothing. Non-empty text goes into
 * searchSubject, which waits AppConfig.delayMillis and drops repeats before calling the view
 * model. Answers return through the view model's LiveData: lehkhabuResult fills the adapter, and
 * message carries failures, which are shown as an error or a toast.
 */
package garlatec.mizohlabu.ui.searchlehkhabu

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import garlatec.mizohlabu.R
import garlatec.mizohlabu.adapter.BookSearchAdapter
import garlatec.mizohlabu.models.response.LehkhabuResponse
import garlatec.mizohlabu.utils.AppConfig
import garlatec.mizohlabu.utils.SearchUtils
import garlatec.mizohlabu.utils.onTextChange
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_search_lehkhabu.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.concurrent.TimeUnit

/**
 * Lets the user search books; picking one returns it to the caller under AppConfig.intentData
 * with RESULT_OK and closes the screen.
 */
class SearchLehkhabuActivity : AppCompatActivity() {
    /**
     * Koin resolves this lazily on first access, which happens in onCreate when the observers are
     * registered.
     */
    val thisViewModel: SearchLehkhabuViewModel by viewModel()

    /**
     * Holds the last query that passed the debounce; only the search subscription writes it.
     */
    var query: String? = null

    val lehkhabuAdapter by lazy {
        BookSearchAdapter(this)
    }

    /**
     * Receives only non-empty text, because the text listener returns early on empty input; its
     * single subscriber is set up in onCreate.
     */
    private val searchSubject: PublishSubject<String> = PublishSubject.create()

    private val disposables = CompositeDisposable()

    /**
     * When status is true, the adapter gets the list. A false status or a null response shows a
     * toast with the error instead; for a null response the error is null too.
     */
    private fun lehkhabuObserver(): Observer<LehkhabuResponse?> {
        return Observer { lehkhabuResponse ->
            if (lehkhabuResponse != null && lehkhabuResponse.status) {
                lehkhabuAdapter.setBooks(lehkhabuResponse.data);
            } else {
                Toast.makeText(this, lehkhabuResponse?.error, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * loadingState is observed here, but its values change nothing on this screen.
     */
    private fun emptyBooleanObserver(): Observer<Boolean> {
        return Observer { }
    }

    /**
     * menuIcon works as a back button, and the search and filter menu items are hidden.
     */
    private fun setupViews() {
        menuIcon.setOnClickListener { finish() }
        menuSearch.visibility = View.GONE
        titleTV.text = getString(R.string.label_search_lehkhabu)
        menuFilterOption.visibility = View.GONE
    }

    /**
     * The message type is Any, so the observer branches on it. A Throwable stops the adapter's
     * loading state and goes to showError. A String is toasted, and any other type is ignored.
     */
    private fun errorObserver(): Observer<Any> {
        return Observer { it ->
            when (it) {
                is Throwable -> {
                    lehkhabuAdapter.setLoading(false)
                    SearchUtils.appUtils.showError(this, it)
                }
                is String -> {
                    Toast.makeText(this, it, Toast.LENGTH_LONG).show()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_lehkhabu)
        setupViews()

        // The LiveData observers are bound to this activity's lifecycle, so they only get updates
        // while the screen is active and are removed on destroy.
        thisViewModel.lehkhabuResult.observe(this, lehkhabuObserver())

        thisViewModel.loadingState.observe(this, emptyBooleanObserver())

        thisViewModel.message.observe(this, errorObserver())

        lehkhabuAdapter.setClickListener { book ->
            val intent = Intent();
            intent.putExtra(AppConfig.intentData, book)
            // setResult comes before finish, so the caller receives the chosen book.
            setResult(RESULT_OK, intent)
            finish()
        }

        searchLRV.adapter = lehkhabuAdapter
        searchLRV.layoutManager = LinearLayoutManager(this)

        // Typed queries are debounced before being sent to the view model
        val disposable = searchSubject.debounce(AppConfig.delayMillis, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribe {
                // Example: typing "ab", clearing the field, then typing "ab" again sends only one
                // request. The empty text never enters the subject, so the second "ab" equals the
                // previous emission and distinctUntilChanged drops it.
                query = it
                thisViewModel.searchLehkhabu(query)
            }

        disposables.add(disposable)

        searchLET.onTextChange {
            // The adapter gets every change, including empty text, before the empty check runs.
            lehkhabuAdapter.setQuery(it)

            val queryIsEmpty = it.isEmpty()
            if (queryIsEmpty) {
                lehkhabuAdapter.setLoading(false)
                return@onTextChange
            }

            searchSubject.onNext(it)
        }
    }

    override fun onDestroy() {
        // Drops the debounced search subscription, so no search starts after the screen is gone.
        disposables.clear()
        super.onDestroy()
    }

}

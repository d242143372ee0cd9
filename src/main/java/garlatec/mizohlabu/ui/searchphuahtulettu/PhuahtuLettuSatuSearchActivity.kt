/*
 * Serves as one search screen for three kinds of item. searchType, read once from the launching
 * intent, chooses the title, the hint and which ApiService search runs. Each text change clears
 * the running requests and passes the text to the adapter. If the text is not empty, it starts the
 * search for the current type and gives the returned list to the matching adapter setter. Request
 * failures become message strings, which are pushed into searchSubject; its one subscription shows
 * them as toasts. A tapped item ends the screen with RESULT_OK.
 */
package garlatec.mizohlabu.ui.searchphuahtulettu

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import garlatec.mizohlabu.R
import garlatec.mizohlabu.adapter.SearchAdapter
import garlatec.mizohlabu.api.ApiService
import garlatec.mizohlabu.utils.AppConfig
import garlatec.mizohlabu.utils.SearchUtils
import garlatec.mizohlabu.utils.onTextChange
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_phuahtu_lettu_search.*
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

/**
 * One search screen for three kinds of item, chosen by the AppConfig.intentType extra. The picked
 * item goes back to the caller under AppConfig.intentData.
 */
class PhuahtuLettuSatuSearchActivity : AppCompatActivity() {
    /**
     * Injected lazily through Koin on first use inside the text listener.
     */
    val restInterface: ApiService by inject()
    val phuahtuLettuSatuAdapter by lazy {
        SearchAdapter(this)
    }
    /**
     * Only onCreate assigns this, before setupViews and the text listener read it. An extra that
     * matches none of the three constants sets no title or hint. Such a text change then only
     * clears the running requests.
     */
    var searchType: Int = SearchAdapter.TYPE_PHUAHTU
        private set
    /**
     * Holds the requests for the current text only; each change clears it, and onDestroy disposes
     * it.
     */
    val disposables = CompositeDisposable()

    /**
     * Carries failure messages from the search chains to the toast subscription set up in
     * onCreate.
     */
    val searchSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * The lint check for an ignored subscribe result is suppressed, because the searchSubject
     * subscription's Disposable is not kept.
     */
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phuahtu_lettu_search)

        // Must be read before setupViews, which picks the title and hint from it.
        searchType = intent.getIntExtra(AppConfig.intentType, SearchAdapter.TYPE_PHUAHTU)

        setupViews()

        // The clicked value goes back under AppConfig.intentData, and finish follows setResult so
        // the caller receives it.
        phuahtuLettuSatuAdapter.setClickListener { name ->
            val intent = Intent();
            intent.putExtra(AppConfig.intentData, name)
            setResult(RESULT_OK, intent)
            finish()
        }

        searchPLRV.adapter = phuahtuLettuSatuAdapter
        searchPLRV.layoutManager = LinearLayoutManager(this)

        // Error messages from the searches are shown as toasts
        searchSubject.hide()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { data ->
                    println("Publish subject data error ")
                    // observeOn puts the toast on the main thread, whichever thread called onNext.
                    Toast.makeText(this, data, Toast.LENGTH_LONG).show();
                }
            )

        // Every non-empty change builds a separate request. The debounce and distinctUntilChanged
        // in each chain act only within that one request's stream, not across keystrokes, so each
        // change first cancels the searches still running.
        searchPLET.onTextChange {
            // clear rather than dispose keeps the composite usable for the request added below.
            disposables.clear()
            if (searchType == SearchAdapter.TYPE_PHUAHTU) {
                // The adapter gets the text, including empty text, before the empty check, as in
                // the other two branches.
                phuahtuLettuSatuAdapter.setQuery(it)

                val queryIsEmpty = it.isEmpty()
                if (queryIsEmpty) {
                    phuahtuLettuSatuAdapter.setLoading(false)
                    return@onTextChange
                }

                // This chain debounces for 450 ms and applies distinctUntilChanged after moving to
                // the main thread; the other two use 200 ms and deduplicate before the scheduler
                // calls.
                val disposable = restInterface.searchPhuahtu(it)
                    .debounce(450, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).distinctUntilChanged()
                    .subscribe(
                        { phuahtuSearchResponse ->
                            println("Status " + phuahtuSearchResponse.status)
                            // A false status shows the server's error as a toast and leaves the
                            // adapter's list as it was.
                            if (phuahtuSearchResponse.status) {
                                phuahtuLettuSatuAdapter.setPhuahtus(phuahtuSearchResponse.phuahtuList)
                            } else {
                                Toast.makeText(
                                    this,
                                    phuahtuSearchResponse.error,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }, {
                            // On failure the adapter stops loading, and getErrorMessage turns the
                            // Throwable into text. The text is then sent through searchSubject for
                            // the toast.
                            it.printStackTrace()
                            phuahtuLettuSatuAdapter.setLoading(false)
                            val message = SearchUtils.appUtils.getErrorMessage(it, this)
                            searchSubject.onNext(message)
                        }
                    )

                disposables.add(disposable)
            } else if (searchType == SearchAdapter.TYPE_LETTU) {
                // Same steps as the first branch, but it calls searchLettu and fills the list
                // through setLettus.
                phuahtuLettuSatuAdapter.setQuery(it)

                val queryIsEmpty = it.isEmpty()
                if (queryIsEmpty) {
                    phuahtuLettuSatuAdapter.setLoading(false)
                    return@onTextChange
                }

                val disposable = restInterface.searchLettu(it)
                    .debounce(200, TimeUnit.MILLISECONDS)
                    .distinctUntilChanged()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { lettuSearchResponse ->
                            println("Status " + lettuSearchResponse.status)
                            if (lettuSearchResponse.status) {
                                phuahtuLettuSatuAdapter.setLettus(lettuSearchResponse.lettuList)
                            } else {
                                Toast.makeText(
                                    this,
                                    lettuSearchResponse.error,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }, {
                            it.printStackTrace()
                            phuahtuLettuSatuAdapter.setLoading(false)
                            val message = SearchUtils.appUtils.getErrorMessage(it, this)
                            searchSubject.onNext(message)
                        }
                    )

                disposables.add(disposable)
            } else if (searchType == SearchAdapter.TYPE_SATU) {
                // Same steps again for searchSatu, with results going to setSatus.
                phuahtuLettuSatuAdapter.setQuery(it)

                val queryIsEmpty = it.isEmpty()
                if (queryIsEmpty) {
                    phuahtuLettuSatuAdapter.setLoading(false)
                    return@onTextChange
                }

                val disposable = restInterface.searchSatu(it)
                    .debounce(200, TimeUnit.MILLISECONDS)
                    .distinctUntilChanged()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { satuSearchResponse ->
                            println("Status " + satuSearchResponse.status)
                            if (satuSearchResponse.status) {
                                phuahtuLettuSatuAdapter.setSatus(satuSearchResponse.satuList)
                            } else {
                                Toast.makeText(
                                    this,
                                    satuSearchResponse.error,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }, {
                            it.printStackTrace()
                            phuahtuLettuSatuAdapter.setLoading(false)
                            val message = SearchUtils.appUtils.getErrorMessage(it, this)
                            searchSubject.onNext(message)
                        }
                    )

                disposables.add(disposable)
            }

        }
    }

    override fun onDestroy() {
        // dispose is final: any disposable added to the composite afterwards is disposed right
        // away, so it waits until the screen is gone for good.
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        super.onDestroy()
    }

    /**
     * Hides the search and filter menu items and makes menuIcon close the screen. It then sets the
     * title and hint for searchType; an unmatched type keeps the layout's defaults.
     */
    private fun setupViews() {
        menuIcon.setOnClickListener { finish() }
        menuSearch.visibility = View.GONE
        menuFilterOption.visibility = View.GONE

        if (searchType == SearchAdapter.TYPE_LETTU) {
            titleTV.text = getString(R.string.label_add_lettu)
            searchPLET.hint = getString(R.string.hint_search_lettu)
        } else if (searchType == SearchAdapter.TYPE_PHUAHTU) {
            titleTV.text = getString(R.string.label_add_phuahtu)
            searchPLET.hint = getString(R.string.hint_search_phuahtu)
        } else if (searchType == SearchAdapter.TYPE_SATU) {
            titleTV.text = getString(R.string.label_add_satu)
            searchPLET.hint = getString(R.string.hint_search_satu)
        }

    }
}

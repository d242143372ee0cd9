/*
 * Runs one book search at a time for SearchLehkhabuActivity. Each call to searchLehkhabu drops any
 * request still running, then calls ApiService on the io scheduler and handles the answer on the
 * main thread. A response goes to lehkhabuResult, and a failure's Throwable goes to message.
 */
package garlatec.mizohlabu.ui.searchlehkhabu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import garlatec.mizohlabu.api.ApiService
import garlatec.mizohlabu.models.response.LehkhabuResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Runs book searches through ApiService and publishes results and failures as LiveData.
 */
class SearchLehkhabuViewModel(private val restInterface: ApiService) : ViewModel() {

    private val _loadingState = MutableLiveData<Boolean>()

    /**
     * Typed as Any so the observer can tell a Throwable from a String; this class only posts
     * Throwables.
     */
    private val messageLiveData = MutableLiveData<Any>()
    private val lehkhabuLiveData = MutableLiveData<LehkhabuResponse>()

    val lehkhabuResult: LiveData<LehkhabuResponse>
        get() = lehkhabuLiveData

    val loadingState: LiveData<Boolean>
        get() = _loadingState

    val message: LiveData<Any>
        get() = messageLiveData

    /**
     * Holds at most one request, because each search clears it before adding a new one.
     */
    private val disposables = CompositeDisposable();

    /**
     * Each call cancels the earlier requests still running, so only the latest query's response is
     * applied.
     */
    fun searchLehkhabu(query: String?) {
        disposables.clear()
        // A null query is passed to ApiService unchanged.
        val disposable = restInterface.searchLehkhabu(query)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // setValue is used directly, which needs the main thread; observeOn above
                    // ensures that.
                    lehkhabuLiveData.value = it
                }, {
                    messageLiveData.value = it
                    it.printStackTrace();
                }
            )

        disposables.add(disposable)
    }


    override fun onCleared() {
        // Cancels any request still running when the view model is discarded.
        disposables.clear()
        super.onCleared()
    }
}

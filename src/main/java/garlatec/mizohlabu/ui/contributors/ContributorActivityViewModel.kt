/*
 * Fetches one page of contributors for a ranking mode and reports the outcome through three
 * LiveData streams: loading flags, errors and successful replies. Each loadContributors call sets
 * loading to true and runs the request on the io scheduler. It then clears loading on the main
 * thread and posts either the reply or an error. Subscriptions are held until onCleared disposes
 * them.
 */
package garlatec.mizohlabu.ui.contributors

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.schedulers.Schedulers
import garlatec.mizohlabu.api.ApiService
import garlatec.mizohlabu.models.response.ContributorResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ContributorActivityViewModel(private val restInterface: ApiService) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val loadingData = MutableLiveData<Boolean>()
    /**
     * This is typed Any because it carries either the reply's own error field or the Throwable
     * from a failed request.
     */
    private val errorsData = MutableLiveData<Any>()

    private val contributorsData = MutableLiveData<ContributorResponse>()

    val loading: LiveData<Boolean>
        get() = loadingData

    val errors: LiveData<Any>
        get() = errorsData

    val contributors: LiveData<ContributorResponse>
        get() = contributorsData

    fun loadContributors(mode: String, page: Int) {
        loadingData.value = true
        disposables.add(restInterface.getContributors(mode, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ reply ->
                    loadingData.value = false

                    // A reply whose status is false is treated as an error, even though the
                    // request itself completed.
                    if (reply.status) {
                        contributorsData.value = reply
                    } else {
                        errorsData.value = reply.error
                    }
                }, { error ->
                    loadingData.value = false
                    error.printStackTrace()
                    errorsData.value = error
                })
        )
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}

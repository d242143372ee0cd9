package garlatec.mizohlabu.ui.contributors

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import d.b.t.b_2
import garlatec.mizohlabu.api.ApiService
import garlatec.mizohlabu.models.response.ContributorResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class ContributorActivityViewModel(private val restInterface: ApiService) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val loadingData = MutableLiveData<Boolean>()
    private val errorsData = MutableLiveData<Any>()

    private val contributorsData = MutableLiveData<ContributorResponse>()

    val loading: LiveData<Boolean>
        get() = loadingData

    val errors: LiveData<Any>
        get() = errorsData

    val contributors: LiveData<ContributorResponse>
        get() = contributorsData

    /**
     * Loading is raised before the request, and both the success and failure paths lower it, so
     * the refresh spinner stops either way.
     */
    fun loadContributors(mode: String, page: Int) {
        loadingData.a(true)
        disposables.c(restInterface.getContributors(mode, page)
                .a(AndroidSchedulers.mainThread())
                .b(b_2.b())
                .subscribe({ reply ->
                    loadingData.a(false)

                    // A reply with status false posts its error instead of contributors, so the
                    // shown list is left as it was.
                    if (reply.status) {
                        contributorsData.a(reply)
                    } else {
                        errorsData.a(reply.error)
                    }
                }, { error ->
                    loadingData.a(false)
                    error.printStackTrace()
                    // The Throwable itself is posted; the activity passes Throwables to
                    // handleError.
                    errorsData.a(error)
                })
        )
    }

    override fun onCleared() {
        disposables.b()
        super.onCleared()
    }
}

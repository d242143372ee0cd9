/*
 * Runs the two admin dashboard requests against ApiService and publishes their outcome as LiveData
 * for AdminDashboardActivity. Each request sets loading to true, runs on the io scheduler and
 * delivers on the main thread. It then sets loading to false before it publishes either the
 * response or its error. Successful responses also refresh the stored token in DataSource. Every
 * subscription goes into one CompositeDisposable, which onCleared clears.
 */
package garlatec.mizohlabu.ui.admin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import garlatec.mizohlabu.api.ApiService
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.models.response.DashboardResponse
import garlatec.mizohlabu.models.response.HlaGenerateResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AdminDashboardViewModel constructor(private val restInterface: ApiService) : ViewModel() {

    /* holds the pending request subscriptions */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /* backing live data loading */
    private val loadingValue = MutableLiveData<Boolean>()
    /**
     * Only the read-only LiveData is exposed, so only this class can post values.
     */
    val loading: LiveData<Boolean> get() = loadingValue

    /* backing live data error */
    private val errorValue = MutableLiveData<Any>()
    /**
     * Typed as Any because it carries both the error payload of an unsuccessful response and a
     * Throwable.
     */
    val error: LiveData<Any> get() = errorValue

    /* backing dashboard data */
    private val dashboardValue = MutableLiveData<DashboardResponse>()
    val dashboardData: LiveData<DashboardResponse> get() = dashboardValue

    /* backing hla generate state */
    private val hlaGenerateValue = MutableLiveData<HlaGenerateResponse>()
    val hlaGenerateResult: LiveData<HlaGenerateResponse> get() = hlaGenerateValue

    /* start calling request */
    fun loadDashboard() {
        // setValue must run on the main thread. This holds because the activity calls both request
        // methods from onCreate or a click listener.
        loadingValue.value = true
        compositeDisposable.add(restInterface.getDashboard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<DashboardResponse> {
                    override fun accept(dashboardResponse: DashboardResponse) {
                        // Loading is cleared first, so the dialog closes before the counts or the
                        // error are shown.
                        loadingValue.value = false
                        if (dashboardResponse.status) {
                            // Only a successful response replaces the stored token; a false status
                            // leaves the previous token in place.
                            DataSource.getInstance().updateToken(dashboardResponse.token)
                            dashboardValue.value = dashboardResponse
                        } else errorValue.value = dashboardResponse.error
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        loadingValue.value = false
                        // Network or parsing failures land here and are posted as the Throwable
                        // itself, not as a response error.
                        errorValue.value = throwable
                    }
                }))
    }

    /* generate new hla request */
    fun generateHla() {
        loadingValue.value = true
        // subscribeOn affects the source wherever it sits in the chain, so this pipeline, like
        // loadDashboard's, runs the request on io and delivers results on the main thread.
        compositeDisposable.add(restInterface.getGenerateHla()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Consumer<HlaGenerateResponse> {
                    override fun accept(response: HlaGenerateResponse) {
                        loadingValue.value = false
                        if (response.status) {
                            DataSource.getInstance().updateToken(response.token)
                            hlaGenerateValue.value = response
                        } else
                            errorValue.value = response.error
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        loadingValue.value = false
                        // The stack trace is printed here only; loadDashboard's failure path posts
                        // the Throwable without printing it.
                        throwable.printStackTrace()
                        errorValue.value = throwable
                    }
                }))
    }

    override fun onCleared() {
        // Drops the requests still in flight, so no callback runs after the view model is gone.
        compositeDisposable.clear()
        super.onCleared()
    }

}

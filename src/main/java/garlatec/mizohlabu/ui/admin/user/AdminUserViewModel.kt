/*
 * Fetches pages of users from ApiService and publishes the outcome through three LiveData fields
 * that the activity observes: a loading flag, an error and the user response. Requests run on the
 * IO scheduler, and results are delivered on the main thread, where the LiveData values are set.
 */
package garlatec.mizohlabu.ui.admin.user

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import garlatec.mizohlabu.api.ApiService
import garlatec.mizohlabu.models.response.UserResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AdminUserViewModel(private val restInterface: ApiService) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val loadingState = MutableLiveData<Boolean>()
    /**
     * Typed as Any because it receives either the error from an unsuccessful response body or the
     * Throwable from a failed call.
     */
    private val errorState = MutableLiveData<Any>()
    private val userState = MutableLiveData<UserResponse>()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    fun getLoadingData(): LiveData<Boolean> {
        return loadingState
    }

    fun getErrors(): LiveData<Any> {
        return errorState
    }

    fun getUsers(): LiveData<UserResponse> {
        return userState
    }

    /**
     * Each call adds its own subscription without disposing earlier ones, so overlapping calls
     * each deliver a result in the order they finish.
     */
    fun loadUsers(page: Int, search: String? = null) {
        loadingState.value = true
        val disposable = restInterface.getUsers(page, search)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    loadingState.value = false
                    // A response that arrives with status false is reported as an error and is not
                    // passed on as users.
                    if (response.status) {
                        userState.value = response
                    } else {
                        errorState.value = response.error
                    }
                },
                        { e ->
                            loadingState.value = false
                            errorState.value = e
                        })
        // Kept so onCleared can dispose any request still running when the view model goes away.
        disposables.add(disposable)
    }
}

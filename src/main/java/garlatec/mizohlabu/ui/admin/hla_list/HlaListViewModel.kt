/*
 * Fetches one HLA list page from ApiService for each loadHlaList call and exposes the outcome as
 * three LiveData streams for the screen. The request runs on the io scheduler, and results arrive
 * on the main thread, where loading, messages and response are set.
 */
package garlatec.mizohlabu.ui.admin.hla_list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import garlatec.mizohlabu.api.ApiService
import garlatec.mizohlabu.models.response.HlaResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class HlaListViewModel(private val restInterface: ApiService): ViewModel(){
    private val loadingData = MutableLiveData<Boolean>()
    private val messageData = MutableLiveData<Any>()
    private val responseData = MutableLiveData<HlaResponse>()
    private val compositeDisposable:CompositeDisposable = CompositeDisposable()
    val loading: LiveData<Boolean>
        get() = loadingData
    val messages: LiveData<Any>
        get() = messageData
    val response: LiveData<HlaResponse>
        get() = responseData




    /**
     * The arguments are passed to getHlaList in the order approvalStatus, orderBy, search, page. A
     * response with status false sends its error to messages and leaves response unchanged. A
     * failed call sends the Throwable itself. In both cases loading is set to false.
     */
    fun loadHlaList(search:String?,approvalStatus:Int?,
                       orderBy:String?, page:Int){
        loadingData.value = true
        val disposable = restInterface.getHlaList(approvalStatus,orderBy,search, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    loadingData.value = false
                    if (it.status){
                        responseData.value = it
                    }else{
                        messageData.value = it.error
                    }
                },{
                    it.printStackTrace()
                    loadingData.value = false
                    messageData.value = it
                })

        compositeDisposable.add(disposable)

    }

    /**
     * Clearing drops any request still running, so no LiveData is set after the view model is
     * gone.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}

/*
 * Sends create, update, approve, reject, revoke and delete requests for an hla through ApiService
 * and mirrors each outcome into the DataSource singleton and a set of LiveData fields. The form
 * methods first check chang and categoryId, then wrap each field and an optional image file as
 * multipart parts before the call. Every call runs on the io scheduler and is observed on the main
 * thread, so its callbacks can set LiveData values directly. All methods share loading,
 * errorMessage and the disposable container, and on a true status each stores the returned token
 * before posting its result.
 */
package garlatec.mizohlabu.ui.addedithla

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import garlatec.mizohlabu.R
import garlatec.mizohlabu.api.ApiService
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.models.post.HlaPostModel
import garlatec.mizohlabu.models.response.HlaApproveResponse
import garlatec.mizohlabu.models.response.HlaUploadResponse
import garlatec.mizohlabu.utils.SearchUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class AddEditHlaViewModel(private val restInterface: ApiService) : ViewModel() {
    /**
     * Collects every request subscription so that onCleared can dispose the ones still running.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set true only by the form methods once validation passes. Every reply or error callback sets
     * it false, including those of methods that never set it true.
     */
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading
    /**
     * Holds values of mixed types: an Int string resource id from validation, a String or null
     * from a Throwable's message, whatever type response.error has, or the Throwable itself.
     * Observers must check the type before showing it.
     */
    private val _errorMessage = MutableLiveData<Any>()
    val errorMessage: LiveData<Any> get() = _errorMessage
    /**
     * Only uploadHla sets this. uploadHlaShort reports to updateResult instead.
     */
    private val _addUploadResult = MutableLiveData<HlaUploadResponse>()
    val addUploadResult: LiveData<HlaUploadResponse> get() = _addUploadResult
    /**
     * Shared by updateHla, uploadHlaShort and updateAndApproveHla, so an observer cannot tell
     * which of them produced a value.
     */
    private val _updateResult = MutableLiveData<HlaUploadResponse>()
    val updateResult: LiveData<HlaUploadResponse> get() = _updateResult
    private val _approveResult = MutableLiveData<HlaApproveResponse>()
    val approveResult: LiveData<HlaApproveResponse> get() = _approveResult
    private val _rejectResult = MutableLiveData<HlaApproveResponse>()
    val rejectResult: LiveData<HlaApproveResponse> get() = _rejectResult
    /**
     * Unlike the other result fields, this one also receives responses whose status is false.
     */
    private val _revokeResult = MutableLiveData<HlaApproveResponse>()
    val revokeResult: LiveData<HlaApproveResponse> get() = _revokeResult
    private val _deleteResult = MutableLiveData<HlaApproveResponse>()
    val deleteResult: LiveData<HlaApproveResponse> get() = _deleteResult


    /**
     * Validates the form, builds the optional image part and posts a create request. The outcome
     * lands in addUploadResult or errorMessage, and loading ends false on every exit path,
     * including the early returns.
     */
    fun uploadHla(hpm: HlaPostModel, imagePath: String?) {

        // TextUtils.isEmpty is true for both null and zero length. chang is checked before
        // categoryId, so with chang empty and categoryId 0 only error_empty_chang is posted.
        if (TextUtils.isEmpty(hpm.chang)) {
            _errorMessage.value = R.string.error_empty_chang
            _loading.value = false
            return
        } else if (hpm.categoryId <= 0) {
            _errorMessage.value = R.string.error_select_category_first
            _loading.value = false
            return
        }
        // This is set only after validation passes, so a rejected form never shows the loading
        // state.
        _loading.value = true
        var coverImage: MultipartBody.Part? = null
        // A null or empty path leaves coverImage null, and the request carries no image. Any other
        // path becomes the "image" form field under the file's own name. No existence check is
        // made on the file here.
        if (!imagePath.isNullOrEmpty()) {
            val imageFile = File(imagePath)
            coverImage = MultipartBody.Part.createFormData(
                "image",
                imageFile.name,
                RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    imageFile
                )
            )
        }

        // Arguments are positional and must follow the parameter order of ApiService.addHla.
        // lettute, phuahtute and satute are passed as they are, without toRequestBody.
        restInterface.addHla(
            SearchUtils.appUtils.toRequestBody(hpm.hming),
            SearchUtils.appUtils.toRequestBody(hpm.hmingEn),
            SearchUtils.appUtils.toRequestBody(hpm.hlaNo.toString()),
            SearchUtils.appUtils.toRequestBody(hpm.chang),
            SearchUtils.appUtils.toRequestBody(hpm.bridge),
            SearchUtils.appUtils.toRequestBody(hpm.categoryId.toString()),
            SearchUtils.appUtils.toRequestBody(hpm.contributor.toString()),
            SearchUtils.appUtils.toRequestBody(hpm.doh),
            SearchUtils.appUtils.toRequestBody(hpm.lekhabuSource),
            hpm.lettute,
            hpm.phuahtute,
            hpm.satute,
            SearchUtils.appUtils.toRequestBody(hpm.thunawn),
            SearchUtils.appUtils.toRequestBody(hpm.youtubeUrl),
            coverImage
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({ response ->
                _loading.value = false
                // A false status means the server answered but refused. Its error goes to
                // errorMessage and no result is posted.
                if (response.status) {
                    // The local store and token are updated before addUploadResult is set. Because
                    // setValue notifies observers at once, an observer that reads DataSource on
                    // that signal already sees the saved hla.
                    DataSource.getInstance().saveHla(response.hlaData)
                    DataSource.getInstance().updateToken(response.token)
                    _addUploadResult.value = response
                } else {
                    _errorMessage.value = response.error
                }
            }) { e ->
                _loading.value = false
                e.printStackTrace()
                // The Throwable itself is posted here. uploadHlaShort, approveHla, rejectHla and
                // revokeHla post a message string instead.
                _errorMessage.value = e
            }.let { disposables.addAll(it) }

    }

    /**
     * Same checks and flow as uploadHla, but it calls updateHla and reports success through
     * updateResult.
     */
    fun updateHla(hpm: HlaPostModel, imagePath: String?) {

        if (TextUtils.isEmpty(hpm.chang)) {
            _errorMessage.value = R.string.error_empty_chang
            _loading.value = false
            return
        } else if (hpm.categoryId <= 0) {
            _errorMessage.value = R.string.error_select_category_first
            _loading.value = false
            return
        }
        _loading.value = true
        var coverImage: MultipartBody.Part? = null
        if (!imagePath.isNullOrEmpty()) {
            val imageFile = File(imagePath)
            coverImage = MultipartBody.Part.createFormData(
                "image",
                imageFile.name,
                RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    imageFile
                )
            )
        }

        // Unlike addHla, this sends hpm.id first, puts hlaNo before hmingEn and satute before
        // phuahtute. The order must match the parameters of ApiService.updateHla.
        restInterface.updateHla(
            SearchUtils.appUtils.toRequestBody(hpm.id.toString()),
            SearchUtils.appUtils.toRequestBody(hpm.hming),
            SearchUtils.appUtils.toRequestBody(hpm.hlaNo.toString()),
            SearchUtils.appUtils.toRequestBody(hpm.hmingEn),
            SearchUtils.appUtils.toRequestBody(hpm.chang),
            SearchUtils.appUtils.toRequestBody(hpm.bridge),
            SearchUtils.appUtils.toRequestBody(hpm.categoryId.toString()),
            SearchUtils.appUtils.toRequestBody(hpm.contributor.toString()),
            SearchUtils.appUtils.toRequestBody(hpm.doh),
            SearchUtils.appUtils.toRequestBody(hpm.lekhabuSource),
            hpm.lettute,
            hpm.satute,
            hpm.phuahtute,
            SearchUtils.appUtils.toRequestBody(hpm.thunawn),
            SearchUtils.appUtils.toRequestBody(hpm.youtubeUrl),
            coverImage
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({ response ->
                _loading.value = false
                if (response.status) {
                    DataSource.getInstance().saveHla(response.hlaData)
                    DataSource.getInstance().updateToken(response.token)
                    _updateResult.value = response
                } else {
                    _errorMessage.value = response.error
                }
            }) { e ->
                _loading.value = false
                e.printStackTrace()
                _errorMessage.value = e
            }.let { disposables.addAll(it) }

    }

    /**
     * This variant sends no id field and passes one argument fewer than uploadHla. Success is
     * reported through updateResult, and a failed request posts localizedMessage, not the
     * Throwable.
     */
    fun uploadHlaShort(hpm: HlaPostModel, imagePath: String?) {

        if (TextUtils.isEmpty(hpm.chang)) {
            _errorMessage.value = R.string.error_empty_chang
            _loading.value = false
            return
        } else if (hpm.categoryId <= 0) {
            _errorMessage.value = R.string.error_select_category_first
            _loading.value = false
            return
        }
        _loading.value = true
        var coverImage: MultipartBody.Part? = null
        if (!imagePath.isNullOrEmpty()) {
            val imageFile = File(imagePath)
            coverImage = MultipartBody.Part.createFormData(
                "image",
                imageFile.name,
                RequestBody.create(
                    MediaType.parse("multipart/form-data"),
                    imageFile
                )
            )
        }

        // The call and its arguments are the same as in uploadHla, so the request goes to addHla.
        // Only the LiveData it reports to and the error payload differ.
        restInterface.addHla(
            SearchUtils.appUtils.toRequestBody(hpm.hming),
            SearchUtils.appUtils.toRequestBody(hpm.hmingEn),
            SearchUtils.appUtils.toRequestBody(hpm.hlaNo.toString()),
            SearchUtils.appUtils.toRequestBody(hpm.chang),
            SearchUtils.appUtils.toRequestBody(hpm.bridge),
            SearchUtils.appUtils.toRequestBody(hpm.categoryId.toString()),
            SearchUtils.appUtils.toRequestBody(hpm.contributor.toString()),
            SearchUtils.appUtils.toRequestBody(hpm.doh),
            SearchUtils.appUtils.toRequestBody(hpm.lekhabuSource),
            hpm.lettute,
            hpm.phuahtute,
            hpm.satute,
            SearchUtils.appUtils.toRequestBody(hpm.thunawn),
            SearchUtils.appUtils.toRequestBody(hpm.youtubeUrl),
            coverImage
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({ response ->
                _loading.value = false
                if (response.status) {
                    DataSource.getInstance().saveHla(response.hlaData)
                    DataSource.getInstance().updateToken(response.token)
                    _updateResult.value = response
                } else {
                    _errorMessage.value = response.error
                }
            }) { e ->
                _loading.value = false
                e.printStackTrace()
                // localizedMessage can be null, so observers of errorMessage may receive null from
                // this path.
                _errorMessage.value = e.localizedMessage
            }.let { disposables.addAll(it) }

    }

    /**
     * On success the hla is marked approved in DataSource. A non-positive id posts
     * error_invalid_hlaid and sends nothing. This method never sets loading true; it only clears
     * it when the reply or error arrives.
     */
    fun approveHla(hlaId: Int) {
        if (hlaId <= 0) {
            _errorMessage.value = R.string.error_invalid_hlaid
        } else {
            // observeOn(mainThread) lets the callbacks use setValue, which LiveData permits only
            // on the main thread. subscribeOn keeps the request itself off the main thread.
            restInterface.approveHla(hlaId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    _loading.value = false
                    if (response.status) {
                        // The local copy is passed to DataSource.approveHla, whereas rejectHla and
                        // revokeHla remove it with deleteHla.
                        DataSource.getInstance().approveHla(hlaId)
                        DataSource.getInstance().updateToken(response.token)
                        _approveResult.value = response
                    } else {
                        _errorMessage.value = response.error
                    }
                }) { e ->
                    _loading.value = false
                    e.printStackTrace()
                    _errorMessage.value = e.localizedMessage
                }.let { disposables.addAll(it) }
        }

    }

    /**
     * Withdraws an hla through the disapproveHla endpoint and removes it from DataSource on
     * success. revokeResult is posted for both true and false status, so its observer must read
     * response.status. A false status posts the error first.
     */
    fun revokeHla(hlaId: Int) {
        if (hlaId <= 0) {
            _errorMessage.value = R.string.error_invalid_hlaid
        } else {
            restInterface.disapproveHla(hlaId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    if (response.status) {
                        DataSource.getInstance().deleteHla(hlaId)
                        DataSource.getInstance().updateToken(response.token)
                    } else {
                        _errorMessage.value = response.error
                    }
                    // loading is cleared after the status branch and before revokeResult, so an
                    // observer of revokeResult already sees loading false.
                    _loading.value = false
                    _revokeResult.value = response
                }) { e ->
                    _loading.value = false
                    // e.message, which may be null, is posted here rather than localizedMessage. A
                    // failed request leaves revokeResult unchanged.
                    _errorMessage.value = e.message
                    e.printStackTrace()
                }.let { disposables.add(it) }
        }

    }

    /**
     * Success is reported through rejectResult, and failures go through errorMessage exactly as in
     * approveHla. A rejected hla leaves the local store, as in revokeHla.
     */
    fun rejectHla(hlaId: Int) {
        if (hlaId <= 0) {
            _errorMessage.value = R.string.error_invalid_hlaid
        } else {
            // This uses the same disapproveHla endpoint as revokeHla. The difference is that
            // rejectResult is set only when status is true.
            restInterface.disapproveHla(hlaId).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response ->
                    _loading.value = false
                    if (response.status) {
                        DataSource.getInstance().deleteHla(hlaId)
                        DataSource.getInstance().updateToken(response.token)
                        _rejectResult.value = response
                    } else {
                        _errorMessage.value = response.error
                    }
                }) { e ->
                    _loading.value = false
                    e.printStackTrace()
                    _errorMessage.value = e.localizedMessage
                }.let { disposables.addAll(it) }
        }

    }

    /**
     * Same checks and flow as updateHla, but it calls updateApprovedHla, which also approves.
     */
    fun updateAndApproveHla(hpm: HlaPostModel, imagePath: String?) {
        if (TextUtils.isEmpty(hpm.chang)) {
            _errorMessage.value = R.string.error_empty_chang
            _loading.value = false
            return
        } else if (hpm.categoryId <= 0) {
            _errorMessage.value = R.string.error_select_category_first
            _loading.value = false
            return
        }
        _loading.value = true
        // The image rule matches the other form methods: a null or empty path gives no part, and
        // any other path becomes the "image" field named after the file.
        val coverImage = if (imagePath.isNullOrEmpty()) null else File(imagePath).let {
            MultipartBody.Part.createFormData("image", it.name,
                RequestBody.create(MediaType.parse("multipart/form-data"), it))
        }
        // The !! assertions throw NullPointerException on the calling thread if toRequestBody
        // returns null for id, hming, chang, categoryId or contributor. That would happen after
        // loading has already been set true.
        restInterface.updateApprovedHla(
            SearchUtils.appUtils.toRequestBody(hpm.id.toString())!!,
            SearchUtils.appUtils.toRequestBody(hpm.hming)!!,
            SearchUtils.appUtils.toRequestBody(hpm.hlaNo.toString()),
            SearchUtils.appUtils.toRequestBody(hpm.hmingEn),
            SearchUtils.appUtils.toRequestBody(hpm.chang)!!,
            SearchUtils.appUtils.toRequestBody(hpm.bridge),
            SearchUtils.appUtils.toRequestBody(hpm.categoryId.toString())!!,
            SearchUtils.appUtils.toRequestBody(hpm.contributor.toString())!!,
            SearchUtils.appUtils.toRequestBody(hpm.doh),
            SearchUtils.appUtils.toRequestBody(hpm.lekhabuSource),
            hpm.lettute,
            hpm.satute,
            hpm.phuahtute,
            SearchUtils.appUtils.toRequestBody(hpm.thunawn),
            SearchUtils.appUtils.toRequestBody(hpm.youtubeUrl),
            coverImage
        ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe({ response ->
                _loading.value = false
                if (response.status) {
                    DataSource.getInstance().saveHla(response.hlaData)
                    DataSource.getInstance().updateToken(response.token)
                    // This reports through updateResult like updateHla, so one observer sees plain
                    // edits and approving edits alike.
                    _updateResult.value = response
                } else {
                    _errorMessage.value = response.error
                }
            }) { e ->
                _loading.value = false
                e.printStackTrace()
                _errorMessage.value = e
            }.let { disposables.add(it) }
    }

    /**
     * Deletes the hla on the server. On success the local copy goes too, then deleteResult is
     * posted; a false status goes to errorMessage.
     */
    fun deleteHla(hlaId: Int) {
        // hlaId is sent as given, with no check for zero or negative values. loading is only ever
        // cleared here, never set true.
        restInterface.deleteHla(hlaId).observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                _loading.value = false
                if (response.status) {
                    DataSource.getInstance().deleteHla(hlaId)
                    DataSource.getInstance().updateToken(response.token)
                    _deleteResult.value = response
                } else {
                    _errorMessage.value = response.error
                }
            }) { e ->
                _loading.value = false
                e.printStackTrace()
                _errorMessage.value = e
            }.let { disposables.add(it) }
    }

    override fun onCleared() {
        // clear disposes every pending subscription, so no callback sets LiveData after the
        // ViewModel is gone.
        disposables.clear()
        super.onCleared()
    }

}

/*
 * Keeps the HlaData list, search results, loading flag, download percent and last error as
 * LiveData, and fills them from DataSource or from the sync endpoint. Both sync methods download a
 * bzip2-compressed JSON array on an io thread, parse it with Gson and store it through DataSource.
 * They then publish the full stored list on the main thread, sending failures to errorState and
 * clearing loading either way. Download percent reaches progress through ProgressManager listeners
 * that init, resetData and startSyncWithProgress register on the sync URL. Search and filter read
 * DataSource synchronously on the calling thread. Every Rx subscription is held in one
 * CompositeDisposable that is cleared with the ViewModel.
 */
package garlatec.mizohlabu.ui.home

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import garlatec.mizohlabu.api.ApiService
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.models.HlaData
import garlatec.mizohlabu.utils.AppConfig
import garlatec.mizohlabu.utils.LogUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import me.jessyan.progressmanager.ProgressListener
import me.jessyan.progressmanager.ProgressManager
import me.jessyan.progressmanager.body.ProgressInfo
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream
import java.io.BufferedReader

class HlaViewModel(
    private val restInterface: ApiService,
    private val gson: Gson
) : ViewModel() {

    private val hlaListLive = MutableLiveData<List<HlaData>>()
    /**
     * Observers get a read-only view; only this class writes through hlaListLive.
     */
    val hlaList: LiveData<List<HlaData>> get() = hlaListLive

    private val searchResultsLive = MutableLiveData<List<HlaData>>()
    val searchResults: LiveData<List<HlaData>> get() = searchResultsLive

    private val loadingLive = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> get() = loadingLive

    private val progressLive = MutableLiveData<Int>()
    val progress: LiveData<Int>  get() = progressLive

    /**
     * The type is Any, so observers receive the raw Throwable from a failed sync.
     */
    private val errorLive = MutableLiveData<Any>()
    val errorState: LiveData<Any> get() = errorLive

    /**
     * Holds both sync subscriptions and the token subscription, so onCleared can dispose any that
     * are still running.
     */
    private val disposables = CompositeDisposable()

    /**
     * Downloads the full list and replaces all stored rows with it, while keeping the signed-in
     * user.
     */
    fun resetData() {

        // This listener writes progressLive.value directly with the percent the library reports
        // for responses from the sync URL.
        ProgressManager.getInstance().addResponseListener(
            "${AppConfig.getApiUrl()}hla/sync", object : ProgressListener {
                override fun onProgress(progressInfo: ProgressInfo?) {
                    if (progressInfo != null) {
                        println("Download progressobservable ProgressManager" + progressInfo.percent )
                        progressLive.value = progressInfo.percent
                    } else {
                        println(("progresinfo is null, cannot spit out progress"))
                    }
                }

                override fun onError(id: Long, e: Exception?) {
                    println(("${LogUtils.tag} error $e"))
                    e?.printStackTrace()


                }
            })


        // The flag is set before the request starts, and both the success and error branches set
        // it back to false.
        loadingLive.value = true
        val subscription = restInterface.syncHla(null)
            .subscribeOn(Schedulers.io())
            .map {

              // The body is bzip2-compressed, and readText below loads the whole decompressed JSON
              // into memory as one string.
              val bzInputStream = BZip2CompressorInputStream(it.byteStream())
              println("length of data is "+ it.contentLength())

                    val data = bzInputStream.bufferedReader().use(BufferedReader::readText)

                    println("Data download $data")
                    val downloadedHlas: List<HlaData> = gson.fromJson(data , HlaSearchListType().type)
                    println("Hla download complete size : ${data.length}")

                    // Parsing happens before this delete, so a bad payload throws first and leaves
                    // stored data untouched. After parsing, the download fully replaces stored
                    // data.
                    // deleteAllData signs the user out too (logout relies on it); a reset keeps
                    // them signed in. The store stays locked until it is filled again, so the main
                    // thread never reads it signed out or empty in between.
                    synchronized(DataSource.getInstance()) {
                        val user = DataSource.getInstance().currentUser
                        DataSource.getInstance().deleteAllData()
                        DataSource.getInstance().saveUser(user)

                        DataSource.getInstance().saveHlaList(downloadedHlas)
                    }
                    println("Hla download completed and saved to db")

                    // The value returned is everything now stored, not just the downloaded part,
                    // and it becomes hlaList on the main thread.
                    DataSource.getInstance().getAllHlas()
                }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                loadingLive.value = false
                hlaListLive.value = it
            }, {
                loadingLive.value = false
                it.printStackTrace()
                errorLive.value = it
            })
        disposables.add(subscription)
    }

    /**
     * Same download and parse as resetData, but it adds the rows to the store without deleting
     * first, and it does not set loading to true at the start.
     */
    fun startSyncWithProgress() {

        ProgressManager.getInstance().addResponseListener(
            "${AppConfig.getApiUrl()}hla/sync", object : ProgressListener {
                override fun onProgress(progressInfo: ProgressInfo?) {
                    if (progressInfo != null) {
                        println("Download progressobservable ProgressManager" + progressInfo.percent )
                        progressLive.value = progressInfo.percent
                    } else {
                        println(("progresinfo is null, cannot spit out progress"))
                    }
                }

                override fun onError(id: Long, e: Exception?) {
                    println(("${LogUtils.tag} error $e"))
                    e?.printStackTrace()

                }
            })



        // syncHla(null) is the same call resetData makes; only the handling after parsing differs.
        val subscription = restInterface.syncHla(null)
            .subscribeOn(Schedulers.io())
            .map {

                println("Response type " + it.contentType()?.type())
                val bzInputStream = BZip2CompressorInputStream(it.byteStream())
                println("length of data is "+ it.contentLength())

                val data = bzInputStream.bufferedReader().use(BufferedReader::readText)

                println("Data download $data")
                val downloadedHlas: List<HlaData> = gson.fromJson(data , HlaSyncListType().type)
                println("Hla download complete size : ${data.length}")

                // Existing rows are not cleared first, unlike resetData.
                DataSource.getInstance().saveHlaList(downloadedHlas)

                println("Hla download completed and saved to db")


                DataSource.getInstance().getAllHlas()
            }.observeOn(AndroidSchedulers.mainThread()).subscribe({
                // Progress is forced to 100 on success, so it ends full even if the last listener
                // update reported less.
                progressLive.value = 100
                loadingLive.value = false
                hlaListLive.value = it
            }, {
                loadingLive.value = false
                it.printStackTrace()
                errorLive.value = it
            })
        disposables.add(subscription)
    }

    /**
     * Asks the server for a new token. SyncResponseHandler saves it if valid, and ErrorLogger only
     * prints failures, so errorState is never set here.
     */
    fun requestToken() {
        val subscription = restInterface.updateToken()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(SyncResponseHandler, ErrorLogger)
        disposables.add(subscription)
    }


    /**
     * For example, "42" with lehkhabuId 3 calls getHlasByGenreAndFilter(42, "3"), and "42" with -1
     * calls (42, null). "-5" parses as an Int but fails isDigitsOnly because of the minus sign, so
     * it goes to getHlaForRightDrawer. Results are set synchronously, so call this on the main
     * thread.
     */
    fun searchHla(query: String?, lehkhabuId: Long, categoryId: Int?) {

        // isDigitsOnly returns true for an empty string, so toIntOrNull keeps "" out of toInt(),
        // and digit strings beyond Int range go to the text search.
        if (query?.toIntOrNull() != null && TextUtils.isDigitsOnly(query)) {
            // A lehkhabuId of -1 or below means no book filter. categoryId is not used on the
            // numeric path.
            if (lehkhabuId > -1) {

                searchResultsLive.value =  DataSource.getInstance().getHlasByGenreAndFilter(
                    query.toInt(),
                    lehkhabuId.toString()
                )

            }  else {


                searchResultsLive.value = DataSource.getInstance().getHlasByGenreAndFilter(
                    query.toInt(), null)

            }
        } else {
            // Null, empty or non-numeric queries go here with both book and category.
            searchResultsLive.value = DataSource.getInstance().getHlaForRightDrawer(query, lehkhabuId, categoryId)
        }
    }

    /**
     * Disposing the subscriptions stops pending sync results from being written to LiveData after
     * the ViewModel is cleared.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }


    /**
     * Only registers the progress listener on the sync URL; it starts no request.
     */
    fun init() {
        ProgressManager.getInstance().addResponseListener(
            "${AppConfig.getApiUrl()}hla/sync", object : ProgressListener {
                override fun onProgress(progressInfo: ProgressInfo?) {
                    if (progressInfo != null) {
                        println("Download progressobservable ProgressManager" + progressInfo.percent )
                        progressLive.value = progressInfo.percent
                    } else {
                        println(("progresinfo is null, cannot spit out progress"))
                    }
                }

                override fun onError(id: Long, e: Exception?) {
                    println(("${LogUtils.tag} error $e"))
                    e?.printStackTrace()


                }
            })
    }

    /**
     * Runs synchronously, so loading goes true and back to false within one call. A null query, or
     * any text containing "Clear filter", shows every stored entry; any other text filters by
     * lehkhabu name.
     */
    fun filterByQuery(query: String?) {
        loadingLive.value = true
        if (query == null) {
            hlaListLive.value = DataSource.getInstance().getAllHlas()
            loadingLive.value = false
        } else if (query.contains("Clear filter")) {
            hlaListLive.value = DataSource.getInstance().getAllHlas()
            loadingLive.value = false
        } else {
            hlaListLive.value = DataSource.getInstance().findHlasByLehkhabuName(query)
            loadingLive.value = false
        }
    }
}

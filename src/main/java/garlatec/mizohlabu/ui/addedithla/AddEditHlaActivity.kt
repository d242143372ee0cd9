/*
 * Runs a single form screen where a user creates, edits, approves, revokes or deletes an hla
 * record. onCreate connects the view model's LiveData results to observers and reads the hla id
 * and dashboard flag from the intent. It then installs the button handlers and, 300 ms later,
 * fills the form from DataSource (positive id) or from a record left on MyApp. Picker screens
 * return names through onActivityResult, and each name becomes a removable chip. A picked image is
 * cropped by UCrop and its path kept in imagePath. On submit the collect methods read chips and
 * chang fields back out of the view tree into an HlaPostModel. The view model call is chosen by
 * mode and id, and a dialog stays up until the loading observer sees false.
 */
package garlatec.mizohlabu.ui.addedithla

import android.app.Activity
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.Observer

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.yalantis.ucrop.UCrop

import io.reactivex.disposables.CompositeDisposable

import org.koin.androidx.viewmodel.ext.android.viewModel

import garlatec.mizohlabu.MyApp
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.R
import garlatec.mizohlabu.adapter.SearchAdapter
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.models.HlaData
import garlatec.mizohlabu.models.post.HlaPostModel
import garlatec.mizohlabu.models.response.HlaApproveResponse
import garlatec.mizohlabu.models.response.HlaUploadResponse
import garlatec.mizohlabu.ui.searchlehkhabu.SearchLehkhabuActivity
import garlatec.mizohlabu.ui.searchphuahtulettu.PhuahtuLettuSatuSearchActivity
import garlatec.mizohlabu.utils.AppConfig
import garlatec.mizohlabu.utils.AppUtils
import garlatec.mizohlabu.utils.FileUtils
import garlatec.mizohlabu.utils.GlideHelper
import garlatec.mizohlabu.utils.HorizontalProgressDialog
import garlatec.mizohlabu.utils.LoadingDialog
import garlatec.mizohlabu.utils.SharedPrefsHelper

import java.io.File

class AddEditHlaActivity : AppCompatActivity() {

    private val addEditViewModel: AddEditHlaViewModel by viewModel()

    private val progressDialog by lazy {
        HorizontalProgressDialog(this)
    }

    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    private val sharedPrefs by lazy {
        SharedPrefsHelper(this)
    }

    private val inputManager by lazy {
        getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    }

    private val handler by lazy {
        Handler(mainLooper)
    }

    private val clipBoardMgr by lazy {
        getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
    }

    private val tag: String = "AddEditHlaActivity"

    /**
     * Number of chang views currently in changLayout: incremented by addChangView, decremented by
     * each close click. It is used both as the insertion index and for the hint number of the next
     * field.
     */
    private var changCount: Int = 0
    /**
     * Filesystem path of the cropped image in cacheDir, or null when none is picked or the preview
     * was closed. It is passed as the image argument to upload, update and update-and-approve.
     */
    private var imagePath: String? = null
    /**
     * -1 means a new record; comes from the intent and, in update mode, is overwritten with the
     * loaded record's id by populateForm.
     */
    private var hlaId: Int = -1
    /**
     * True when the intent's dashboard flag is set. Submit then approves or revokes instead of
     * uploading, updateApproveBtn is shown, and non-staff users are blocked from both buttons.
     */
    private var isUpdateMode: Boolean = false

    private val disposables = CompositeDisposable()

    /**
     * Created on first use by findCachedView; maps view ids to the views already looked up.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns the titleTV text of every LinearLayout chip in satuLayout, in layout order; an empty
     * layout gives an empty list.
     */
    private fun getSatuNames(): ArrayList<String> {

        val layout = findViewById<LinearLayout>(ResourceIds.satuLayout)
        val childCount = layout.childCount
        val lettu = ArrayList<String>()
        if (childCount > 0) {
            (0..childCount).forEach {

                // The range 0..childCount also visits index childCount; getChildAt returns null
                // there and the null check skips it.
                val child = findViewById<LinearLayout>(ResourceIds.satuLayout).getChildAt(it)
                if (child != null && child is LinearLayout) {
                    if (child.childCount > 0) {


                        val textV = child.findViewById<TextView>(R.id.titleTV)
                        textV?.let {
                            lettu.add(it.text.toString())
                        }
                    }
                }
            }
        }
        return lettu
    }

    /**
     * On a successful approve it flags the change in shared prefs, shows the server's message,
     * returns RESULT_OK and closes. A false status does nothing here, so the screen stays open and
     * only the loading observer closes the dialog.
     */
    private fun createApproveResultObserver(): androidx.lifecycle.Observer<HlaApproveResponse> {
        return androidx.lifecycle.Observer {
            if (it.status) {
                sharedPrefs.markHlaChanged(true)
                Toast.makeText(this, it.data, Toast.LENGTH_LONG).show()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Same success path as approve, but the toast uses a fixed string resource rather than the
     * response data.
     */
    private fun createUpdateResultObserver():androidx.lifecycle.Observer<HlaUploadResponse>{
        return androidx.lifecycle.Observer {
            if (it.status) {
                sharedPrefs.markHlaChanged(true)
                Toast.makeText(this, getString(R.string.label_hla_update_approve_success), Toast.LENGTH_LONG).show()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Handles revoke exactly like approve: flag change, show server message, RESULT_OK, finish.
     */
    private fun createRevokeResultObserver(): androidx.lifecycle.Observer<HlaApproveResponse> {
        return androidx.lifecycle.Observer {
            if (it.status) {
                sharedPrefs.markHlaChanged(true)
                Toast.makeText(this, it.data, Toast.LENGTH_LONG).show()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Success path for both uploadHla and updateHla; unlike the other result observers it does not
     * call markHlaChanged.
     */
    private fun createAddResultObserver(): androidx.lifecycle.Observer<HlaUploadResponse> {
        return androidx.lifecycle.Observer {
            if (it.status) {
                println("$tag hlaupload response hlaUploadResponseObserver")
                Toast.makeText(this, getString(R.string.label_hla_add_success), Toast.LENGTH_LONG).show()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Reacts only to false. Dialogs are shown by the click handlers just before each view model
     * call, so this closes whichever one is up once the request ends.
     */
    private fun createLoadingObserver(): androidx.lifecycle.Observer<Boolean> {
        return androidx.lifecycle.Observer {
            if (!it) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss()
                }
                if (loadingDialog.isShowing) {
                    loadingDialog.dismiss()
                }
            }
        }
    }

    /**
     * Runs once in onCreate, before loadInitialData. A URL stored on a loaded record therefore
     * replaces whatever this copies.
     */
    private fun prefillYoutubeUrlFromClipboard() {
        val youtubeUrl = findViewById<TextInputEditText>(ResourceIds.youtubeUrlET).text
        if (youtubeUrl.isNullOrEmpty()) {
            val primaryClip = clipBoardMgr.primaryClip
            // Only the first clip item is read. Text is accepted when it contains youtube.com or
            // youtu.be; anything else, or an empty clipboard, leaves the field blank.
            val item = primaryClip?.getItemAt(0)
            val clipBoardText = item?.text
            if ((clipBoardText.isNullOrEmpty().not() && clipBoardText?.contains("youtube.com") == true)
                || (clipBoardText.isNullOrEmpty().not() && clipBoardText?.contains("youtu.be") == true)
            ) {
                findViewById<TextInputEditText>(ResourceIds.youtubeUrlET).setText(clipBoardText.toString())
            }
        }
    }

    /**
     * Hides the search and filter icons, sets the add title, and binds every form button. The four
     * picker buttons use distinct request codes that onActivityResult maps back to the right chip
     * layout.
     */
    private fun setupClickListeners() {
        findViewById<ImageView>(ResourceIds.menuIcon).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(ResourceIds.menuSearch).apply {
            visibility = View.GONE
        }
        findViewById<ImageView>(ResourceIds.menuFilterOption).apply { visibility = View.GONE }
        findViewById<TextView>(ResourceIds.titleTV).apply {
            text = getString(R.string.label_add_hla)
        }
        // requestCodeOne is phuahtu, requestCodeTwo lettu, requestCodeFour satu and
        // requestCodeThree lehkhabu; the same type constant tells the shared search screen what to
        // list.
        findViewById<AppCompatButton>(ResourceIds.addPhuahtuBtn).setOnClickListener {
            Intent(this, PhuahtuLettuSatuSearchActivity::class.java).apply {
                putExtra(AppConfig.intentType, SearchAdapter.TYPE_PHUAHTU)
            }.also {
                startActivityForResult(it, AppConfig.requestCodeOne)
            }
        }
        findViewById<AppCompatButton>(ResourceIds.addLettuBtn).setOnClickListener {
            Intent(this, PhuahtuLettuSatuSearchActivity::class.java).apply {
                putExtra(AppConfig.intentType, SearchAdapter.TYPE_LETTU)
            }.also {
                startActivityForResult(it, AppConfig.requestCodeTwo)
            }
        }
        findViewById<AppCompatButton>(ResourceIds.addSatuBtn).setOnClickListener {
            Intent(this, PhuahtuLettuSatuSearchActivity::class.java).apply {
                putExtra(AppConfig.intentType, SearchAdapter.TYPE_SATU)
            }.also {
                startActivityForResult(it, AppConfig.requestCodeFour)
            }
        }
        findViewById<AppCompatButton>(ResourceIds.addLehkhabuBtn).setOnClickListener {
            Intent(this, SearchLehkhabuActivity::class.java).also {
                startActivityForResult(it, AppConfig.requestCodeThree)
            }
        }
        findViewById<AppCompatButton>(ResourceIds.selectImageBtn).setOnClickListener {
            c.c.a.a_2.i0.a(supportFragmentManager)
                .a(c.c.a.c_2.GALLERY)
                .a { uri ->
                    val imagePathUri = FileUtils.getPathFromUri(this, uri)
                    // The picked uri is turned into a file path only to read its extension.
                    // Without an extension the crop is skipped and an error toast is shown.
                    println("Selected Uri -> $imagePathUri")
                    val imageExt = AppUtils.getFileExtension(imagePathUri)
                    if (imageExt != null) {
                        // Crops into cacheDir/picked_image.<ext>, so every pick overwrites the
                        // previous file with that extension. Both aspect values are equal, giving
                        // a square crop, and the result arrives in onActivityResult under
                        // UCrop.REQUEST_CROP.
                        UCrop.of(
                            uri,
                            Uri.fromFile(File("${cacheDir.path}/picked_image.$imageExt"))
                        )
                                .withAspectRatio(
                            AppConfig.cropAspectRatio.toFloat(),
                            AppConfig.cropAspectRatio.toFloat()
                                )
                                .start(this)
                    } else {
                        Toast.makeText(
                                this,
                        getString(R.string.error_image_selection),
                        Toast.LENGTH_LONG
                        ).show()
                    }
                }
        }
        // Closing the preview hides the image and this icon, shows the select button again and
        // clears imagePath, so the next submit sends no image.
        findViewById<ImageView>(ResourceIds.closeSolfaIV).apply {
            setOnClickListener {
                this@AddEditHlaActivity.findViewById<ImageView>(ResourceIds.solfaIV).apply { visibility = View.GONE }.also {
                    this@AddEditHlaActivity.findViewById<AppCompatButton>(ResourceIds.selectImageBtn).apply {
                        visibility = View.VISIBLE
                    }
                }
                visibility = View.GONE
                imagePath = null

            }

        }

        findViewById<AppCompatButton>(ResourceIds.addChangBtn).setOnClickListener {
            // Passing null adds an empty chang field.
            addChangView(null)
        }
        findViewById<AppCompatButton>(ResourceIds.deleteBtn).setOnClickListener {
            // dialog is assigned only after builder.show() returns. Both button listeners
            // therefore read it at click time, the negative one through DeleteCancelListener's
            // provider lambda.
            var dialog: AlertDialog? = null
            val builder = AlertDialog.Builder(this).apply {
                setTitle("Delete hla")
                setMessage(getString(R.string.label_confirm_hla_delete))
                setPositiveButton(
                    getString(R.string.label_yes),
                    DialogInterface.OnClickListener { _, _ ->
                        dialog?.dismiss()
                        loadingDialog.show()
                        loadingDialog.setMessage(getString(R.string.label_delete))
                        // Deletes by hlaId. The result arrives in the delete observer, which
                        // closes the screen on success.
                        addEditViewModel.deleteHla(hlaId)

                    })
                setNegativeButton(getString(R.string.label_no),DeleteCancelListener{ dialog })
            }
            dialog = builder.show()
        }
        // Update-and-approve: non-staff users in update mode are stopped with a toast. Otherwise
        // the form is read into an HlaPostModel whose id is set to hlaId before the call.
        findViewById<AppCompatButton>(ResourceIds.updateApproveBtn).setOnClickListener {
            val currentUser = DataSource.getInstance().getCurrentUser()
            if(isUpdateMode && DataSource.getInstance().hasStaffRole().not()){
                Toast.makeText(this,getString(R.string.label_cannot_update_edit),Toast.LENGTH_LONG)
                    .show()
                return@setOnClickListener
            }
            HlaPostModel().apply {
                chang = collectChangText()
                bridge = findViewById<TextInputEditText>(ResourceIds.bridgeET).text.toString()
                // The spinner position is sent as categoryId; populateForm selects positions 1 to
                // 3 from the stored category, so position and id match for those values.
                categoryId =
                    findViewById<AppCompatSpinner>(ResourceIds.hlaCategorySP).selectedItemPosition
                contributor = currentUser?.id?.toInt() ?: -1
                doh = findViewById<AppCompatEditText>(ResourceIds.dohET).text.toString()
                // A blank field becomes -1; otherwise toInt parses it and throws
                // NumberFormatException on non-numeric text.
                hlaNo = if (findViewById<AppCompatEditText>(ResourceIds.hlaNoET).text.toString()
                        .isBlank()
                ) -1 else findViewById<AppCompatEditText>(ResourceIds.hlaNoET)?.text.toString()
                    .toInt()
                hming = findViewById<TextInputEditText>(ResourceIds.hlaHmingET).text.toString()
                hmingEn = findViewById<TextInputEditText>(ResourceIds.hlaHmingEnET).text.toString()
                lekhabuSource = collectLehkhabuName()
                lettute = collectLettuNames()
                phuahtute = collectPhuahtuNames()
                satute = getSatuNames()
                thunawn =
                    findViewById<TextInputEditText>(ResourceIds.thunawnET).text.toString()
                youtubeUrl =
                    findViewById<TextInputEditText>(ResourceIds.youtubeUrlET).text.toString()
            }.also {
                loadingDialog.show()
                loadingDialog.setMessage(getString(R.string.label_updating_and_approving))
                it.id = hlaId
                addEditViewModel.updateAndApproveHla(it,imagePath)
            }
        }
        // Submit builds the same HlaPostModel as update-and-approve. What it then calls depends on
        // isUpdateMode, the button's current label and hlaId.
        findViewById<AppCompatButton>(ResourceIds.submitBtn).setOnClickListener {
            val currentUser = DataSource.getInstance().getCurrentUser()
            if(isUpdateMode && DataSource.getInstance().hasStaffRole().not()){
                Toast.makeText(this,getString(R.string.label_cannot_update_edit),Toast.LENGTH_LONG)
                    .show()
                return@setOnClickListener
            }
            HlaPostModel().apply {
                chang = collectChangText()
                bridge = findViewById<TextInputEditText>(ResourceIds.bridgeET).text.toString()
                categoryId =
                    findViewById<AppCompatSpinner>(ResourceIds.hlaCategorySP).selectedItemPosition
                contributor = currentUser?.id?.toInt() ?: -1
                doh = findViewById<AppCompatEditText>(ResourceIds.dohET).text.toString()
                hlaNo = if (findViewById<AppCompatEditText>(ResourceIds.hlaNoET)!!.text.toString()
                        .isNotBlank()
                ) findViewById<AppCompatEditText>(ResourceIds.hlaNoET).text.toString()
                    .toInt() else -1
                hming = findViewById<TextInputEditText>(ResourceIds.hlaHmingET).text.toString()
                hmingEn = findViewById<TextInputEditText>(ResourceIds.hlaHmingEnET).text.toString()
                lekhabuSource = collectLehkhabuName()
                lettute = collectLettuNames()
                phuahtute = collectPhuahtuNames()
                satute = getSatuNames()
                thunawn =
                    findViewById<TextInputEditText>(ResourceIds.thunawnET).text.toString()
                youtubeUrl =
                    findViewById<TextInputEditText>(ResourceIds.youtubeUrlET).text.toString()
            }.also {
                if (isUpdateMode) {
                    // The label was set by populateForm from isApproved. Comparing it against the
                    // dis-approve string picks revoke for an approved record and approve
                    // otherwise.
                    if (findViewById<AppCompatButton>(ResourceIds.submitBtn).text ==
                        getString(R.string.label_dis_approve_hla)) {

                        loadingDialog.show()
                        loadingDialog.setMessage(getString(R.string.label_dissapprove))
                        addEditViewModel.revokeHla(hlaId)

                    } else {

                        loadingDialog.show()
                        loadingDialog.setMessage(getString(R.string.label_approve))
                        addEditViewModel.approveHla(hlaId)

                    }
                } else {
                    // Outside update mode, -1 means a new record and is uploaded. Any other id
                    // came from the intent and is sent as an update with that id.
                    if (hlaId == -1) {

                        progressDialog.show()
                        progressDialog.setTitle(getString(R.string.label_upload))
                        progressDialog.setMessage(getString(R.string.label_please_wait))
                        addEditViewModel.uploadHla(it, imagePath)

                    } else {

                        progressDialog.show()
                        progressDialog.setTitle(getString(R.string.label_updating))
                        progressDialog.setMessage(getString(R.string.label_please_wait))

                        it.id = hlaId
                        addEditViewModel.updateHla(it, imagePath)

                    }
                }
            }

        }
    }

    /**
     * Errors may arrive as a String (shown as is), a Throwable (handed to AppUtils.showError) or
     * an Int (used as a string resource id); any other type is ignored.
     */
    private fun createMessageObserver(): androidx.lifecycle.Observer<Any> {
        return Observer {
            when (it) {
                is String -> Toast.makeText(this, it, Toast.LENGTH_LONG).show()
                is Throwable -> AppUtils.showError(this, it)
                is Int -> Toast.makeText(this, getString(it), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun loadInitialData() {
        // Only a positive id is looked up in DataSource; 0 and -1 both fall through to the record
        // held on MyApp.
        if (hlaId > 0) {
            // Edit mode
            val dsInstance = DataSource.getInstance()
            val hlaItem = dsInstance.findHla(hlaId)
            // The label is changed before the lookup, so it reads "Submit update" even when
            // findHla returns null and nothing is filled in. populateForm replaces it again in
            // update mode.
            findViewById<AppCompatButton>(ResourceIds.submitBtn).apply {
                text = "Submit update"
            }

            hlaItem?.let {
                populateForm(it)
            }
        } else {
            // Create mode
            val mainApplication = application as MyApp
            val selectedHla = mainApplication.selectedHla
            selectedHla?.let {
                // The record is cleared from MyApp before use, so it fills the form only once.
                mainApplication.selectedHla = null
                populateForm(it)
            }
        }
    }

    /**
     * On success it flags the change, shows a short toast, returns RESULT_OK and closes the
     * screen.
     */
    private fun createDeleteResultObserver(): Observer<HlaApproveResponse> {
        return androidx.lifecycle.Observer {
            if (it.status) {
                sharedPrefs.markHlaChanged(true)
                Toast.makeText(this, getString(R.string.label_hla_delete_success), Toast.LENGTH_SHORT)
                        .show()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    private fun collectChangText(): String {
        val sb = StringBuilder()
        val layout = findViewById<LinearLayout>(ResourceIds.changLayout)
        val childCount = layout.childCount
        if (childCount >= 0) {
            (0..childCount).forEach {

                val child = findViewById<LinearLayout>(ResourceIds.changLayout).getChildAt(it)
                if (child != null && child is RelativeLayout) {
                    if (child.childCount > 0) {
                        val child1 = child.getChildAt(0)
                        if (child1 is TextInputLayout) {
                            if (child1.childCount > 0) {
                                val child2 = child1.getChildAt(0)
                                if (child2 != null && child2 is FrameLayout) {
                                    if (child2.childCount > 0) {
                                        val editText = child2.getChildAt(0)
                                        if (editText != null && editText is TextInputEditText) {
                                            Log.d(tag, "Edit text values of chang ${editText.text}")
                                            sb.append(editText.text)
                                            sb.append("\u25c4")
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
        if (sb.isNotEmpty()) {
            // Removes the separator added after the last field.
            sb.setLength(sb.length - 1)
        }
        return sb.toString()
    }

    /**
     * Returns the title of the last chip in lehkhabuLayout, or null when the layout is empty.
     * setLehkhabuChip keeps at most one chip there.
     */
    private fun collectLehkhabuName(): String? {
        val layout = findViewById<LinearLayout>(ResourceIds.lehkhabuLayout)
        val childCount = layout.childCount
        var lehkhabuSource: String? = null
        if (childCount > 0) {
            (0..childCount).forEach {

                val child = findViewById<LinearLayout>(ResourceIds.lehkhabuLayout).getChildAt(it)
                if (child != null && child is LinearLayout) {
                    if (child.childCount > 0) {


                        val textV = child.findViewById<TextView>(R.id.titleTV)
                        textV?.let {
                            lehkhabuSource = it.text.toString()
                        }
                    }
                }
            }
        }
        return lehkhabuSource
    }

    /**
     * Same traversal as getSatuNames, applied to lettuLayout.
     */
    private fun collectLettuNames(): List<String> {
        val layout = findViewById<LinearLayout>(ResourceIds.lettuLayout)
        val childCount = layout.childCount
        val lettu = ArrayList<String>()
        if (childCount > 0) {
            (0..childCount).forEach {

                val child = findViewById<LinearLayout>(ResourceIds.lettuLayout).getChildAt(it)
                if (child != null && child is LinearLayout) {
                    if (child.childCount > 0) {


                        val textV = child.findViewById<TextView>(R.id.titleTV)
                        textV?.let {
                            lettu.add(it.text.toString())
                        }
                    }
                }
            }
        }
        return lettu
    }

    /**
     * Same traversal as getSatuNames, applied to phuahtuLayout.
     */
    private fun collectPhuahtuNames(): ArrayList<String> {
        val layout = findViewById<LinearLayout>(ResourceIds.phuahtuLayout)
        val childCount = layout.childCount
        val lettu = ArrayList<String>()
        if (childCount > 0) {
            (0..childCount).forEach {

                val child = findViewById<LinearLayout>(ResourceIds.phuahtuLayout).getChildAt(it)
                if (child != null && child is LinearLayout) {
                    if (child.childCount > 0) {


                        val textV = child.findViewById<TextView>(R.id.titleTV)
                        textV?.let {
                            lettu.add(it.text.toString())
                        }
                    }
                }
            }
        }
        return lettu
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // On a successful crop it stores the output file path, hides the select button, shows the
        // close icon and preview, and loads the cropped uri into the preview.
        if (requestCode == UCrop.REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                val resultUri = data?.let { UCrop.getOutput(it) }
                if (resultUri != null) {
                    println("URI after cropping of image $resultUri")
                    imagePath = resultUri.path
                    findViewById<ImageView>(ResourceIds.closeSolfaIV).apply {
                        visibility = View.VISIBLE
                    }
                    findViewById<AppCompatButton>(ResourceIds.selectImageBtn).apply {
                        visibility = View.GONE
                    }.also {
                        findViewById<ImageView>(ResourceIds.solfaIV).apply { visibility = View.VISIBLE }
                                .also {
                                    GlideHelper.with(this).load(resultUri)
                                        .into(findViewById<ImageView>(ResourceIds.solfaIV))
                                }
                    }
                }
            } else {
                // Any non-OK crop result goes here. When data is null nothing is shown.
                showUcropError(data)
            }
        } else if (requestCode == AppConfig.requestCodeTwo) {
            // Each picker returns its chosen name in the AppConfig.intentData extra. The name is
            // added as a chip in the matching layout.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val lettuName = data.getStringExtra(AppConfig.intentData)
                addLettuChip(lettuName!!)
            }
        } else if (requestCode == AppConfig.requestCodeFour) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val satuName = data.getStringExtra(AppConfig.intentData)
                addSatuChip(satuName!!)
            }
        } else if (requestCode == AppConfig.requestCodeOne) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val phuahtuName = data.getStringExtra(AppConfig.intentData)
                addPhuahtuChip(phuahtuName!!)
            }
        } else if (requestCode == AppConfig.requestCodeThree) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val lehkhabuName = data.getStringExtra(AppConfig.intentData)
                setLehkhabuChip(lehkhabuName)
            }

        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addedit_hla)

        // Observers are registered before any button can trigger a view model call, so no result
        // is posted before it can be handled.
        addEditViewModel.apply {
            loading.observe(this@AddEditHlaActivity, createLoadingObserver())
            addUploadResult.observe(this@AddEditHlaActivity, createAddResultObserver())
            updateResult.observe(this@AddEditHlaActivity, createUpdateResultObserver())
            errorMessage.observe(this@AddEditHlaActivity, createMessageObserver())
            deleteResult.observe(this@AddEditHlaActivity, createDeleteResultObserver())
            approveResult.observe(this@AddEditHlaActivity, createApproveResultObserver())
            revokeResult.observe(this@AddEditHlaActivity, createRevokeResultObserver())
        }

        // A missing hla id extra gives -1 and a missing dashboard flag gives false, which together
        // mean create mode.
        hlaId = intent.getIntExtra(AppConfig.intentHlaId, -1)
        isUpdateMode = intent.getBooleanExtra(AppConfig.intentFromDashboard, false)
        setupClickListeners()
        prefillYoutubeUrlFromClipboard()

        if (isUpdateMode) {
            findViewById<AppCompatButton>(ResourceIds.updateApproveBtn).apply { visibility = View.VISIBLE }
        }
        // The form is filled 300 ms later on the main looper, after the listeners and clipboard
        // prefill are in place.
        handler.postDelayed({ loadInitialData() }, 300)
    }

    override fun onDestroy() {
        // Both dialogs are dismissed so neither stays attached to the closing activity.
        progressDialog.dismiss()
        loadingDialog.dismiss()
        addEditViewModel.loading.removeObserver(createLoadingObserver())
        super.onDestroy()
    }

    override fun onStop() {
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        super.onStop()
    }

    /**
     * Inflates one chang field, optionally prefilled, and inserts it at index changCount. Its
     * close icon removes it and decrements the count.
     */
    private fun addChangView(chang: String?) {
        val changView = layoutInflater.inflate(R.layout.single_chang_layout, null)
        val textInputLayout = changView.findViewById<TextInputLayout>(R.id.changIL)
        changView.findViewById<ImageView>(R.id.closeIV).apply {
            setOnClickListener {
                this@AddEditHlaActivity.findViewById<LinearLayout>(ResourceIds.changLayout).run {
                    this.removeView(changView).also { changCount -= 1 }
                }
            }
        }
        // The hint number is fixed when the field is created; later removals do not renumber
        // existing hints.
        textInputLayout.hint = "Add chang ${changCount + 1}"
        print("no of hla chang $changCount")
        // Null or empty text leaves the field blank.
        if (chang.isNullOrEmpty().not()) {
            changView.findViewById<TextInputEditText>(R.id.changET).apply { setText(chang) }
        }
        findViewById<LinearLayout>(ResourceIds.changLayout).addView(changView, changCount)
        changCount += 1
    }

    /**
     * Adds a chip whose titleTV holds the name; collectLettuNames reads that TextView back. The
     * close view removes only this chip. Margins are set in pixels.
     */
    private fun addLettuChip(lettuName: String) {
        val chipView = LayoutInflater.from(this).inflate(R.layout.layout_chips, null)
        chipView.findViewById<TextView>(R.id.closeIB).apply {
            setOnClickListener {
                this@AddEditHlaActivity.findViewById<LinearLayout>(ResourceIds.lettuLayout).run {
                    this.removeView(chipView)
                }
            }
        }
        chipView.findViewById<TextView>(R.id.titleTV).apply {
            text = lettuName
        }
        LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(10, 8, 10, 8)
        }.also {
            chipView.layoutParams = it
            chipView.requestLayout()
        }

        findViewById<LinearLayout>(ResourceIds.lettuLayout).addView(chipView)
    }

    /**
     * Same chip construction as addLettuChip, added to phuahtuLayout.
     */
    private fun addPhuahtuChip(phuahtuName: String) {
        val chipView = LayoutInflater.from(this).inflate(R.layout.layout_chips, null)
        chipView.findViewById<TextView>(R.id.closeIB).apply {
            setOnClickListener {
                this@AddEditHlaActivity.findViewById<LinearLayout>(ResourceIds.phuahtuLayout).run {
                    this.removeView(chipView)
                }
            }
        }
        chipView.findViewById<TextView>(R.id.titleTV).apply {
            text = phuahtuName
        }
        LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(10, 8, 10, 8)
        }.also {
            chipView.layoutParams = it
            chipView.requestLayout()
        }

        findViewById<LinearLayout>(ResourceIds.phuahtuLayout).addView(chipView)
    }

    /**
     * Same chip construction as addLettuChip, added to satuLayout.
     */
    private fun addSatuChip(satuName: String) {
        val chipView = LayoutInflater.from(this).inflate(R.layout.layout_chips, null)
        chipView.findViewById<TextView>(R.id.closeIB).apply {
            setOnClickListener {
                this@AddEditHlaActivity.findViewById<LinearLayout>(ResourceIds.satuLayout).run {
                    this.removeView(chipView)
                }
            }
        }
        chipView.findViewById<TextView>(R.id.titleTV).apply {
            text = satuName
        }
        LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(10, 8, 10, 8)
        }.also {
            chipView.layoutParams = it
            chipView.requestLayout()
        }

        findViewById<LinearLayout>(ResourceIds.satuLayout).addView(chipView)
    }

    /**
     * Clears lehkhabuLayout before adding, so a new pick replaces the previous one and at most one
     * lehkhabu chip exists.
     */
    private fun setLehkhabuChip(lekhabuName: String?) {
        val chipView = LayoutInflater.from(this).inflate(R.layout.layout_chips, null)
        chipView.findViewById<TextView>(R.id.closeIB).apply {
            setOnClickListener {
                this@AddEditHlaActivity.findViewById<LinearLayout>(ResourceIds.lehkhabuLayout).run {
                    this.removeView(chipView)
                }
            }
        }
        findViewById<LinearLayout>(ResourceIds.lehkhabuLayout).apply {
            if (this.childCount > 0) {
                findViewById<LinearLayout>(ResourceIds.lehkhabuLayout).removeAllViews()
            }
        }
        chipView.findViewById<TextView>(R.id.titleTV).apply {
            text = lekhabuName
        }
        LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(10, 8, 10, 8)
        }.also {
            chipView.layoutParams = it
            chipView.requestLayout()
        }
        findViewById<LinearLayout>(ResourceIds.lehkhabuLayout).addView(chipView)
    }

    /**
     * Copies a stored record into the form. Text fields are filled only when non-empty, so empty
     * values never overwrite what is already there, such as a clipboard URL.
     */
    private fun populateForm(hla: HlaData) {
        // The delete button is shown to the hla's contributor and always in update mode
        val creatorId = hla.contributor
        val currentUser = DataSource.getInstance().getCurrentUser()
        currentUser?.id?.let {
            if (creatorId.toLong() == it) {
                findViewById<AppCompatButton>(ResourceIds.deleteBtn).apply {
                    visibility = View.VISIBLE
                }
            }
        }

        if (isUpdateMode) {
            findViewById<AppCompatButton>(ResourceIds.deleteBtn).apply {
                visibility = View.VISIBLE
            }
            // In update mode the record's own id replaces the intent id used by submit, delete,
            // approve and revoke.
            hlaId = hla.id
            findViewById<AppCompatButton>(ResourceIds.submitBtn).apply {
                // isApproved of 1 shows the dis-approve label, which the submit handler later
                // compares against.
                if (hla.isApproved == 1) {
                    text = getString(R.string.label_dis_approve_hla)
                } else {
                    text = getString(R.string.label_approve_hla)
                }
            }
        }

        if (TextUtils.isEmpty(hla.hming).not()) {

            findViewById<TextInputEditText>(ResourceIds.hlaHmingET).setText(hla.hming)

        }
        if (TextUtils.isEmpty(hla.hmingEn).not()) {

            findViewById<TextInputEditText>(ResourceIds.hlaHmingEnET).setText(hla.hmingEn)

        }
        if (TextUtils.isEmpty(hla.doh).not()) {

            findViewById<AppCompatEditText>(ResourceIds.dohET).setText(hla.doh)

        }
        // Zero or negative numbers leave the field blank, which submit turns back into -1.
        if (hla.hlano > 0) {
            findViewById<AppCompatEditText>(ResourceIds.hlaNoET).setText(hla.hlano.toString())
        }

        if (TextUtils.isEmpty(hla.youtubeUrl).not()) {
            findViewById<TextInputEditText>(ResourceIds.youtubeUrlET).setText(hla.youtubeUrl)
        }
        // Categories 1 to 3 select the same spinner position; any other value leaves the current
        // selection.
        when (hla.category) {
            1 -> findViewById<AppCompatSpinner>(ResourceIds.hlaCategorySP).apply {
                setSelection(1)
            }

            2 -> findViewById<AppCompatSpinner>(ResourceIds.hlaCategorySP).apply {
                setSelection(2)
            }

            3 -> findViewById<AppCompatSpinner>(ResourceIds.hlaCategorySP).apply {
                setSelection(3)
            }
        }

        if (TextUtils.isEmpty(hla.thunawn).not()) {
            findViewById<TextInputEditText>(ResourceIds.thunawnET).setText(hla.thunawn.toString())
        }

        if (TextUtils.isEmpty(hla.bridge).not()) {
            findViewById<TextInputEditText>(ResourceIds.bridgeET).setText(hla.bridge.toString())
        }
        // A null chang adds no fields. An empty string splits into one empty element and adds one
        // blank field.
        val changArray = hla.chang?.split("\u25c4")
        changArray?.let { changs ->
            changs.forEach {
                addChangView(it)

            }
        }
        if (hla.lehkhabu?.hming.isNullOrEmpty().not() && hla.lehkhabu?.hming != null) {
            setLehkhabuChip(hla.lehkhabu?.hming)
        }

        hla.phuahtuList?.forEach {
            if (it != null && TextUtils.isEmpty(it.hming).not()) {
                addPhuahtuChip(it.hming!!)
            }
        }

        hla.satuList?.forEach {
            if (it != null && TextUtils.isEmpty(it.hming).not()) {
                if (it.hming.isNullOrEmpty().not() && it.hming != null) {
                    addSatuChip(it.hming!!)
                }
            }
        }

        hla.lettuList?.forEach {
            if (it != null && TextUtils.isEmpty(it.hming).not()) {
                addLettuChip(it.hming!!)
            }
        }
        // Shows an already uploaded image by joining AppConfig.host and its stored path. imagePath
        // stays null, so an update without a new pick sends no image path.
        val imageModel = hla?.hlaImage

        if (TextUtils.isEmpty(imageModel?.path).not()) {
            val solfaPathEndPoint = AppConfig.host + imageModel?.path

            findViewById<ImageView>(ResourceIds.closeSolfaIV).apply {
                visibility = View.VISIBLE
            }
            findViewById<AppCompatButton>(ResourceIds.selectImageBtn).apply {
                visibility = View.GONE
            }.also {
                findViewById<ImageView>(ResourceIds.solfaIV).apply { visibility = View.VISIBLE }
                        .also {
                            GlideHelper.with(this).load(solfaPathEndPoint)
                                .into(findViewById<ImageView>(ResourceIds.solfaIV))
                        }
            }

        }
    }

    /**
     * Shows UCrop's error message, or an empty toast when it carries none.
     */
    private fun showUcropError(data: Intent?) {
        data?.let {
            val throwable = UCrop.getError(it)
            Toast.makeText(this, throwable?.message ?: "", Toast.LENGTH_LONG).show()
        }
    }

    fun getTag(): String = tag

    // Generic function to find a view using cache
    fun <T : View> findCachedView(viewId: Int): T? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var view = viewCache!![viewId] as T?
        if (view == null) {
            view = findViewById<T>(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}

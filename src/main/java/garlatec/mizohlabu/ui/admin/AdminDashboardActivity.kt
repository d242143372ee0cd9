/*
 * Shows the admin dashboard: HLA and user counts from AdminDashboardViewModel appear on two
 * buttons that open the HLA list and user screens. A generate button is shown only to
 * administrators and editors and asks the view model to generate HLA. Four LiveData streams from
 * the view model drive the loading dialog, error handling, the counts and a success toast.
 * onCreate attaches the observers, starts the dashboard load, then wires the views.
 */
package garlatec.mizohlabu.ui.admin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import garlatec.mizohlabu.R
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.models.response.DashboardResponse
import garlatec.mizohlabu.models.response.HlaGenerateResponse
import garlatec.mizohlabu.ui.admin.hla_list.AdminHlaListActivity
import garlatec.mizohlabu.ui.admin.user.AdminUserActivity
import garlatec.mizohlabu.utils.AppUtils
import garlatec.mizohlabu.utils.LoadingDialog
import org.koin.androidx.viewmodel.ext.android.viewModel

class AdminDashboardActivity : AppCompatActivity() {

    /* view model of this view */
    private val thisViewModel: AdminDashboardViewModel by viewModel()

    /* instance of progress dialog */
    private val progressDialog by lazy {
        LoadingDialog(this@AdminDashboardActivity)
    }

    /* define dialog show state */
    private fun loadingObserver(): Observer<Boolean> {
        return Observer {
            // The isShowing checks keep show and dismiss from running on a dialog that is already
            // in that state when the same value is posted again.
            if (it) {
                if (!progressDialog.isShowing)
                    progressDialog.show()
            } else {
                if (progressDialog.isShowing)
                    progressDialog.dismiss()
            }
        }
    }

    /* error observer */
    private fun errorObserver(): Observer<Any> {
        return Observer {
            // Errors arrive as Any: either the error field of a response whose status is false, or
            // the Throwable of a failed request. Both go to AppUtils.handleError unchanged.
            AppUtils.handleError(it, this@AdminDashboardActivity)
        }
    }

    /* show hla and user counts on the buttons */
    private fun dashboardObserver(): Observer<DashboardResponse> {
        return Observer {
            findViewById<AppCompatButton>(R.id.hlaBtn).apply {
                // With hlaCount 12 the button reads "Hla (12)"; the text is replaced each time new
                // dashboard data is posted.
                text = "Hla (${it.hlaCount})"
            }
            findViewById<AppCompatButton>(R.id.userBtn).apply {
                text = "User (${it.userCount})"
            }
        }
    }

    private fun hlaGenerateObserver(): Observer<HlaGenerateResponse> {
        return Observer {
            // The view model posts only responses whose status is true, so this check repeats that
            // rule.
            if (it.status) {
                Toast.makeText(
                        this@AdminDashboardActivity,
                        getString(R.string.success_hla_generate),
                        Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun setupViews() {
        // The role is read once from the DataSource singleton when the views are set up; it is not
        // re-checked later.
        if (DataSource.getInstance().isAdministrator() || DataSource.getInstance().isEditor()) {
            findViewById<AppCompatButton>(R.id.generateBtn).apply {
                visibility = View.VISIBLE
            }
        } else {
            findViewById<AppCompatButton>(R.id.generateBtn).apply {
                visibility = View.GONE
            }
        }
        // The menu icon acts as a back button and closes this screen.
        findViewById<ImageView>(R.id.menuIcon).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.titleTV).apply {
            text = getString(R.string.label_dashboard)
        }
        findViewById<ImageView>(R.id.menuSearch).apply {
            visibility = View.GONE
        }
        findViewById<AppCompatButton>(R.id.hlaBtn).setOnClickListener {
            val intent = Intent(this@AdminDashboardActivity, AdminHlaListActivity::class.java)
            startActivity(intent)
        }
        findViewById<AppCompatButton>(R.id.generateBtn).setOnClickListener {
            // The outcome comes back through the loading, error and hlaGenerateResult streams
            // observed in onCreate, not from this call.
            thisViewModel.generateHla()
        }
        findViewById<AppCompatButton>(R.id.userBtn).setOnClickListener {
            val intent = Intent(this@AdminDashboardActivity, AdminUserActivity::class.java)
            startActivity(intent)
        }
    }

    /* observe the view model and load the dashboard */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        // Observers bound to this activity get values only while it is started and are removed
        // when it is destroyed, so the values that loadDashboard posts below reach them once the
        // activity starts.
        thisViewModel.apply {
            loading.observe(this@AdminDashboardActivity, loadingObserver())
            error.observe(this@AdminDashboardActivity, errorObserver())
            dashboardData.observe(this@AdminDashboardActivity, dashboardObserver())
            hlaGenerateResult.observe(this@AdminDashboardActivity, hlaGenerateObserver())
        }
        // Runs on every onCreate, so a recreated activity, after rotation for example, reloads the
        // counts even though the retained view model already holds them.
        thisViewModel.loadDashboard()
        setupViews()
    }

    /* dismiss the progress dialog before the activity is destroyed */
    override fun onDestroy() {
        progressDialog.dismiss()
        super.onDestroy()
    }
}

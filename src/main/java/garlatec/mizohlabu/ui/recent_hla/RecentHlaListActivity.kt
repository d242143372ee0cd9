/*
 * Lists hla from DataSource in descending order and returns the chosen one's id to the calling
 * activity. onCreate shows the loading dialog and sets up the toolbar, then posts loadRecentHla
 * 300 ms later on the main looper. loadRecentHla attaches the adapter and layout manager,
 * registers the selection callback, fills the list and dismisses the dialog. A tap sets RESULT_OK
 * with the id under AppConfig.intentHlaId and finishes.
 */
package garlatec.mizohlabu.ui.recent_hla

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import garlatec.mizohlabu.R
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.utils.AppConfig
import garlatec.mizohlabu.utils.LoadingDialog

class RecentHlaListActivity : AppCompatActivity() {
    private val rvAdapter by lazy {
        RecentHlaListRVAdapter(this@RecentHlaListActivity)
    }
    private val progress by lazy { LoadingDialog(this@RecentHlaListActivity) }
    /**
     * Bound to the main looper, so the delayed load runs on the UI thread and may touch views.
     */
    private val mHandler by lazy { Handler(Looper.getMainLooper()) }

    private fun loadRecentHla() {
        findViewById<FastScrollRecyclerView>(ResourceIds.recentHlaRV).run {
            adapter = rvAdapter
        }
        findViewById<FastScrollRecyclerView>(ResourceIds.recentHlaRV).run {
            layoutManager = LinearLayoutManager(this@RecentHlaListActivity,
                LinearLayoutManager.VERTICAL, false)
        }
        // Registered before updateItems, so the adapter's lateinit callback exists by the time any
        // row can be tapped.
        rvAdapter.setItemSelection { hla ->
            val intent = Intent()
            intent.putExtra(AppConfig.intentHlaId, hla.id)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // This query runs on the main thread, inside the posted block.
        val hlas = DataSource.getInstance().findAllHlasDescending()
        // true replaces any rows already shown.
        rvAdapter.updateItems(hlas, true)
        progress.dismiss()
    }

    fun setupToolbar() {
        // The menu icon works as back: finishing here sets no result, so the caller gets
        // RESULT_CANCELED.
        findViewById<ImageView>(ResourceIds.menuIcon).setOnClickListener {
            finish()
        }
        findViewById<TextView>(ResourceIds.titleTV).run {
            text = "Hla thar"
        }
        findViewById<ImageView>(ResourceIds.menuSearch).run {
            visibility = View.GONE
        }
        findViewById<ImageView>(ResourceIds.menuFilterOption).run {
            visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recent_hla)
        progress.show()

        setupToolbar()
        // Posting the load lets onCreate return first, so the dialog shown above can appear before
        // the list is filled.
        mHandler.postDelayed({
            loadRecentHla()
        }, 300)
    }


    override fun onDestroy() {
        // Covers leaving the screen while the dialog is still up, before the posted load has
        // dismissed it.
        if (progress.isShowing) {
            progress.dismiss()
        }
        super.onDestroy()
    }
}

/*
 * Lists the stored favourite Hla entries with a live text filter, and hands the tapped item's id
 * back to the caller as an OK result. onCreate sets the layout and posts initViews 300 ms later on
 * the main looper. initViews wires the header, the adapter and the search box. Each search change
 * reloads from DataSource using searchQuery as the filter.
 */
package garlatec.mizohlabu.ui.favourites

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import garlatec.mizohlabu.R
import garlatec.mizohlabu.adapter.HlaIndexAdapter
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.utils.AppConfig
import garlatec.mizohlabu.utils.onTextChange
import kotlinx.android.synthetic.main.activity_favourites.*

class FavouritesActivity : AppCompatActivity() {

    val rvAdapter by lazy { HlaIndexAdapter(this) }

    val mHandler by lazy { Handler(mainLooper) }

    // This is null on the first load, so the initial list is getFavouriteHlas(null); each text
    // change overwrites it before the next reload.
    var searchQuery : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favourites)
        // mHandler is bound to mainLooper, so initViews and every view access in it run on the UI
        // thread.
        mHandler.postDelayed({ initViews() }, 300)
    }

    private fun initViews() {

        menuIcon.setOnClickListener { finish() }
        titleTV.text = getString(R.string.label_favourites)
        menuSearch.visibility = View.GONE
        menuFilterOption.visibility = View.GONE

        rvAdapter.setItemSelection {

            val intent = Intent()
            intent.putExtra(
                AppConfig.intentHlaId,
                it.id
            )
            // The caller reads the selected id under AppConfig.intentHlaId from this result.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        favRV.adapter = rvAdapter
        favRV.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)


        val favouriteHlas =  DataSource.getInstance().getFavouriteHlas(searchQuery)

        rvAdapter.setItems(favouriteHlas, true)

        // The progress bar is hidden only after the first synchronous load has filled the adapter.
        favProgressBar.visibility = View.GONE

        // Each change queries DataSource synchronously on the UI thread and replaces every adapter
        // item.
        searchFavEt.onTextChange {

            searchQuery = it
            val matchingHlas =  DataSource.getInstance().getFavouriteHlas(searchQuery)
            rvAdapter.setItems(matchingHlas, true)

        }
    }
}

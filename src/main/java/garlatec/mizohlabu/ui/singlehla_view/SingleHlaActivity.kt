/*
 * Shows the full details of one Hla. onCreate reads an id from the launching intent, looks the Hla
 * up through the shared DataSource instance, and then fills or hides each text view depending on
 * whether its field has content. Every text size is a base size from AppConfig plus a user offset,
 * which is read from SharedPrefsHelper before any view is filled. The heart icon is set from the
 * current favourite state and wired to a nested listener, which changes the icon and shows a toast
 * before toggling the stored state. If the lookup returns null, a toast is shown and the activity
 * finishes.
 */
package garlatec.mizohlabu.ui.singlehla_view

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import garlatec.mizohlabu.R
import garlatec.mizohlabu.ResourceIds
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.models.HlaData
import garlatec.mizohlabu.utils.AppConfig
import garlatec.mizohlabu.utils.SearchUtils
import garlatec.mizohlabu.utils.SharedPrefsHelper

class SingleHlaActivity : AppCompatActivity() {

    /**
     * Overwritten in onCreate before any text size is applied, so the starting value of 1 is never
     * used for sizing.
     */
    private var textSizeOffset = 1
    /**
     * Created lazily on first access, which happens in onCreate once the activity can serve as a
     * context.
     */
    private val sharedPrefs by lazy { SharedPrefsHelper(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.single_layout_hla)

        // The offset is added to every base size below. For example, an offset of 2 turns
        // textSizeSmall into textSizeSmall + 2 dp.
        textSizeOffset = sharedPrefs.getFontSizeFactor()

        // Get Hla ID from intent
        val hlaId = intent?.getIntExtra(AppConfig.intentHlaId, -1) ?: -1

        // A missing extra becomes -1, either through the default value or through the null-intent
        // fallback, and an id of 0 is also rejected. Only positive ids reach the lookup; for any
        // other id the layout stays unfilled, with no toast and no finish.
        if (hlaId > 0) {

            // Fetch Hla data from DataSource
            DataSource.getInstance().findHla(hlaId)?.let { hla ->

                // Set favorite icon based on whether the Hla is a favorite
                if (DataSource.getInstance().isFavourite(hla.id)) {
                    findViewById<ImageView>(ResourceIds.favIcon).setImageResource(R.drawable.ic_love_filled)
                } else {
                    findViewById<ImageView>(ResourceIds.favIcon).setImageResource(R.drawable.ic_love_unfilled)
                }

                // Set click listener for favorite icon
                findViewById<ImageView>(ResourceIds.favIcon).setOnClickListener(FavouriteClickListener(hla, this))

                // Set Hla number (Hlano)
                if (hla.hlano > 0) {
                    findViewById<TextView>(ResourceIds.hlaNoTV).visibility = View.VISIBLE
                    findViewById<TextView>(ResourceIds.hlaNoTV).text = "Hla no : ${SearchUtils.appUtils.formatCount(hla.hlano)} "
                    findViewById<TextView>(ResourceIds.hlaNoTV).setTextSize(
                        TypedValue.COMPLEX_UNIT_DIP,
                        AppConfig.textSizeSmall.toFloat() + textSizeOffset
                    )
                } else {
                    findViewById<TextView>(ResourceIds.hlaNoTV).visibility = View.GONE
                }

                // Set Lehkhabu source if available
                if (hla.lehkhabuId <= 0) {
                    // A non-positive lehkhabuId hides the source. A positive id whose lehkhabu is
                    // null still shows the view, with empty text.
                    findViewById<TextView>(ResourceIds.hlaSrcTV).visibility = View.GONE
                } else {
                    findViewById<TextView>(ResourceIds.hlaSrcTV).visibility = View.VISIBLE
                    findViewById<TextView>(ResourceIds.hlaSrcTV).text =
                        hla.lehkhabu?.hming
                    findViewById<TextView>(ResourceIds.hlaSrcTV).setTextSize(
                        TypedValue.COMPLEX_UNIT_DIP,
                        AppConfig.textSizeSmall.toFloat() + textSizeOffset
                    )
                }

                // Set Phuahtute details if available
                if (hla.phuahtuList.isNullOrEmpty()) {
                    findViewById<TextView>(ResourceIds.phuahtuteTV).visibility = View.GONE
                } else {
                    // The non-null assertion relies on the isNullOrEmpty check above. This branch
                    // sets only the text and size, so the view keeps whatever visibility the
                    // layout gives it.
                    findViewById<TextView>(ResourceIds.phuahtuteTV).text = SearchUtils.appUtils.formatPhuahtuList(hla.phuahtuList!!)
                    findViewById<TextView>(ResourceIds.phuahtuteTV).setTextSize(
                        TypedValue.COMPLEX_UNIT_DIP,
                        AppConfig.textSizeSmall.toFloat() + textSizeOffset
                    )
                }

                // Set Lettute details if available
                if (hla.lettuList.isNullOrEmpty()) {
                    findViewById<TextView>(ResourceIds.lettuteTV).visibility = View.GONE
                } else {
                    // Same pattern as the Phuahtute row: the asserted list is known to be
                    // non-empty here, and visibility is left as the layout declares it.
                    findViewById<TextView>(ResourceIds.lettuteTV).text = SearchUtils.appUtils.formatLettuList(hla.lettuList!!)
                    findViewById<TextView>(ResourceIds.lettuteTV).setTextSize(
                        TypedValue.COMPLEX_UNIT_DIP,
                        AppConfig.textSizeSmall.toFloat() + textSizeOffset
                    )
                }

                // Set Satu details if available
                if (hla.satuList.isNullOrEmpty()) {
                    findViewById<TextView>(ResourceIds.satuTV).visibility = View.GONE
                } else {
                    // Satu follows the same rule, so an empty list and a null list both hide the
                    // row.
                    findViewById<TextView>(ResourceIds.satuTV).text = SearchUtils.appUtils.formatSatuList(hla.satuList!!)
                    findViewById<TextView>(ResourceIds.satuTV).setTextSize(
                        TypedValue.COMPLEX_UNIT_DIP,
                        AppConfig.textSizeSmall.toFloat() + textSizeOffset
                    )
                }

                // Set Hla title
                val displayHlaTitle = SearchUtils.appUtils.getDisplayTitle(hla)

                println("hlarvadapter hla hming is $displayHlaTitle")
                // Check if the title is null or empty
                if (displayHlaTitle.isNullOrEmpty()) {
                    findViewById<TextView>(ResourceIds.hlaHmingTV).visibility = View.GONE // Hide the TextView
                } else {
                    findViewById<TextView>(ResourceIds.hlaHmingTV).visibility = View.VISIBLE // Show the TextView
                    findViewById<TextView>(ResourceIds.hlaHmingTV).text = displayHlaTitle
                    findViewById<TextView>(ResourceIds.hlaHmingTV).setTextSize(
                        TypedValue.COMPLEX_UNIT_DIP,
                        AppConfig.textSizeSmall.toFloat() + textSizeOffset
                    )
                }

                // Set Doh if available
                if (hla.doh.isNullOrEmpty()) {
                    // The doh value is shown in the view whose id refers to an English title; a
                    // null or empty doh hides that view.
                    findViewById<TextView>(ResourceIds.hlaHmingEnTV).visibility = View.GONE
                } else {
                    findViewById<TextView>(ResourceIds.hlaHmingEnTV).visibility = View.VISIBLE
                    findViewById<TextView>(ResourceIds.hlaHmingEnTV).text = "Doh is ${hla.doh} "
                    findViewById<TextView>(ResourceIds.hlaHmingEnTV).setTextSize(
                        TypedValue.COMPLEX_UNIT_DIP,
                        AppConfig.textSizeSmall.toFloat() + textSizeOffset
                    )
                }

                // Set the main formatted Hla content
                findViewById<TextView>(ResourceIds.hlaChangTV).text = SearchUtils.appUtils.buildFormattedText(hla.chang, hla.thunawn, hla.bridge, this)
                // Only the main content uses the large base size, shifted by the same offset. For
                // example, with an offset of 3 it is drawn at textSizeLarge + 3 dp, while the
                // other rows use textSizeSmall + 3 dp.
                findViewById<TextView>(ResourceIds.hlaChangTV).setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    AppConfig.textSizeLarge.toFloat() + textSizeOffset
                )

                // Set Page number
                findViewById<TextView>(ResourceIds.pageNoTV).text = hla.id.toString()
                // The page row shows hla.id, not hlano, so it has a value even when the hla number
                // row above is hidden.
                findViewById<TextView>(ResourceIds.pageNoTV).setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP,
                    AppConfig.textSizeSmall.toFloat() + textSizeOffset
                )

                // Show the uploader's name only for non-admin contributors
                if (hla.contributor == 1 ||hla.contributor == 2 ) {
                    // For contributor values 1 and 2, the text becomes a single space instead of
                    // the view being hidden, so the row is blank but still visible.
                    findViewById<TextView>(ResourceIds.uploaderTV).text =" "
                } else {
                    println("Contributor for non admin is ${hla.uploader?.name}")

                    // If uploader is null, the template inserts the word "null" after the label.
                    findViewById<TextView>(ResourceIds.uploaderTV).text ="Contributor :\n${hla.uploader?.name} "
                }

            } ?: run {
                // Show error if Hla is not found
                Toast.makeText(this, "Hla not found", Toast.LENGTH_SHORT).show()
                // The toast is shown before finish closes the screen, so the user is not left
                // looking at unfilled views.
                finish()
            }
        }
    }

    /**
     * A nested class rather than an inner one, so it receives the activity explicitly. It uses the
     * activity both to find the icon and as the Toast context.
     */
    class FavouriteClickListener(private val data: HlaData, private val activity: SingleHlaActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The state is read before the toggle below, so the icon and message describe the
            // state after the click. A current favourite therefore gets the unfilled icon and the
            // removal message.
            if (DataSource.getInstance().isFavourite(data.id)) {
                activity.findViewById<ImageView>(ResourceIds.favIcon).setImageResource(R.drawable.ic_love_unfilled)
                Toast.makeText(activity, activity.getString(R.string.removed_from_favourites), Toast.LENGTH_SHORT).show()
            } else {
                activity.findViewById<ImageView>(ResourceIds.favIcon).setImageResource(R.drawable.ic_love_filled)
                Toast.makeText(activity, activity.getString(R.string.add_to_favourites), Toast.LENGTH_SHORT).show()
            }
            // The toggle runs last. Moving it above the check would make the icon and toast show
            // the opposite of the stored state.
            DataSource.getInstance().toggleFavourite(data.id)
        }
    }
}

/*
 * Renders each HlaData as a page with a favourite toggle, optional number, source, list and title
 * lines, body text and a contributor line, all sized from one font factor. The factor is read from
 * SharedPrefsHelper at construction and changed by increaseFontSize and decreaseFontSize, which
 * redraw every row and save it back. Items are only appended by setItems and removed by clear, so
 * replacing the content needs clear first. A short tap on any page calls the callback from
 * setControlCallback, which must be set before the first tap. The fast scroll bubble shows each
 * item's id.
 */
package garlatec.mizohlabu.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

import garlatec.mizohlabu.R
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.models.HlaData
import garlatec.mizohlabu.utils.AppConfig
import garlatec.mizohlabu.utils.SearchUtils
import garlatec.mizohlabu.utils.SharedPrefsHelper

class HlaAdapter(val context: Context) :  RecyclerView.Adapter<HlaAdapter.HlaViewHolder>(), FastScrollRecyclerView.SectionedAdapter {
    private val items = mutableListOf<HlaData>()
    /**
     * Added in dip to every text size, so 0 keeps the base sizes from AppConfig.
     */
    private var fontSizeFactor = 1
    /**
     * Shared by all rows: where the current touch started, read again when it ends.
     */
    private var touchY = 0f
    var touchTime = 0L
    private lateinit var controlCallback: (() -> Unit)
    private val sharedPrefs by lazy { SharedPrefsHelper(context) }

    init {
        fontSizeFactor = sharedPrefs.getFontSizeFactor()
    }

    fun getItem(position: Int): HlaData? {
        return if(position >= 0 && position < items.size) items[position] else null
    }

    fun clear() {
        println("hrvadapter clearing adapter items")
        items.clear()
        notifyDataSetChanged()
    }

    fun decreaseFontSize() {
        // Stops only once the factor is already below the negative of AppConfig.maxSizeFactor;
        // otherwise one AppConfig.sizeFactorStep is subtracted, every row is redrawn at the new
        // size and the factor is saved.
        if(fontSizeFactor < -AppConfig.maxSizeFactor) {
            return
        }

        fontSizeFactor -= AppConfig.sizeFactorStep
        println("Font size factor decrease $fontSizeFactor")
        notifyDataSetChanged()
        sharedPrefs.setFontSizeFactor(fontSizeFactor)
    }

    fun getFirstItem(): HlaData? {
        return if(items.size > 0) items[0] else null
    }

    fun increaseFontSize() {
        // Mirrors decreaseFontSize: stops once the factor already exceeds AppConfig.maxSizeFactor,
        // otherwise adds one step, redraws and saves.
        if(fontSizeFactor > AppConfig.maxSizeFactor) {
            return
        }

        fontSizeFactor += AppConfig.sizeFactorStep
        println("Font size factor increase $fontSizeFactor")
        notifyDataSetChanged()
        sharedPrefs.setFontSizeFactor(fontSizeFactor)
    }

    override fun getSectionName(position: Int): String {
        // The fast scroll label is the item's id, the same value shown in pageNoView.
        return items[position].id.toString()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HlaViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.single_layout_hla, parent, false)
        val layoutParams = view.layoutParams
        // Each page's width is the list's current width times AppConfig.scaleFactor.
        layoutParams.width = (parent.width * (AppConfig.scaleFactor)).toInt() //!IMPORTANT TO SCALE
        view.layoutParams = layoutParams
        return HlaViewHolder(view)
    }

    /**
     * Appends without clearing, so calling it twice with the same list shows each item twice; call
     * clear first to replace the content.
     */
    fun setItems(hlas: List<HlaData>) {
        println("hrvadapter set hla items")
        items.addAll(hlas)
        notifyDataSetChanged()
    }

    fun setControlCallback(callback: (() -> Unit)) {
        this.controlCallback = callback
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: HlaViewHolder, position: Int) {
        val data = items[position]
        println("Contributor data for uploader name is ${data.uploader?.name} and hla no is ${data.hlano}")
        // The icon is set from the stored favourite state on every bind, since a recycled holder
        // may still show the previous row's icon.
        if(DataSource.getInstance().isFavourite(data.id))
            holder.favIcon.setImageResource(R.drawable.ic_love_filled)
        else
            holder.favIcon.setImageResource(R.drawable.ic_love_unfilled)

        holder.favIcon.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The state is read before toggling, so the icon and message show the state after
                // the tap; toggleFavourite then flips the stored value.
                if(DataSource.getInstance().isFavourite(data.id)) {
                    holder.favIcon.setImageResource(R.drawable.ic_love_unfilled)
                    Toast.makeText(context, context.getString(R.string.removed_from_favourites), Toast.LENGTH_SHORT).show()
                } else {
                    holder.favIcon.setImageResource(R.drawable.ic_love_filled)
                    Toast.makeText(context, context.getString(R.string.add_to_favourites), Toast.LENGTH_SHORT).show()
                }

                DataSource.getInstance().toggleFavourite(data.id)
            }

        })

        // Every optional line below sets its visibility in both branches, because a recycled
        // holder keeps whatever the previous row left visible.
        if(data.hlano > 0) {
            holder.hlaNoView.visibility = View.VISIBLE
            holder.hlaNoView.text = "Hla no : ${SearchUtils.appUtils.formatCount(data.hlano)} "
            // Small texts use AppConfig.textSizeSmall plus the factor in dip; with a base of 14
            // and a factor of 2 this gives 16 dip.
            holder.hlaNoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AppConfig.textSizeSmall + fontSizeFactor).toFloat())
        } else {
            holder.hlaNoView.visibility = View.GONE
        }

        if(data.lehkhabuId <= 0) {
            holder.hlaSrcView.visibility = View.GONE
        } else {
            holder.hlaSrcView.visibility = View.VISIBLE
            holder.hlaSrcView.text = data.lehkhabu?.hming
            holder.hlaSrcView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AppConfig.textSizeSmall + fontSizeFactor).toFloat())
        }

        val phuahtuList = data.phuahtuList
        // Null and empty lists both hide the line; the list goes to the formatter only when it has
        // entries.
        if(!phuahtuList.isNullOrEmpty()) {
            holder.phuahtuView.visibility = View.VISIBLE
            holder.phuahtuView.text = SearchUtils.appUtils.formatPhuahtuList(data.phuahtuList!!)
            holder.phuahtuView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AppConfig.textSizeSmall + fontSizeFactor).toFloat())
        } else {
            holder.phuahtuView.visibility = View.GONE
        }

        val lettuList = data.lettuList
        if(!lettuList.isNullOrEmpty()) {
            holder.lettuView.visibility = View.VISIBLE
            holder.lettuView.text = SearchUtils.appUtils.formatLettuList(data.lettuList!!)
            holder.lettuView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AppConfig.textSizeSmall + fontSizeFactor).toFloat())
        } else {
            holder.lettuView.visibility = View.GONE
        }

        val satuList = data.satuList
        if(!satuList.isNullOrEmpty()) {
            holder.satuView.visibility = View.VISIBLE
            holder.satuView.text = SearchUtils.appUtils.formatSatuList(data.satuList!!)
            holder.satuView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AppConfig.textSizeSmall + fontSizeFactor).toFloat())
        } else {
            holder.satuView.visibility = View.GONE
        }

        val hming = SearchUtils.appUtils.getDisplayTitle(data)
        println("hlarvadapter hla hming is $hming")

        // The title comes from getDisplayTitle and is indented with four spaces when present.
        if(hming.isNullOrEmpty()) {
            holder.hmingView.visibility = View.GONE
        } else {
            holder.hmingView.visibility = View.VISIBLE
            holder.hmingView.text = "    $hming"
            holder.hmingView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AppConfig.textSizeSmall + fontSizeFactor).toFloat())
        }

        // hmingEnView shows the doh value and is hidden when doh is null or empty.
        if(data.doh.isNullOrEmpty()) {
            holder.hmingEnView.visibility = View.GONE
        } else {
            holder.hmingEnView.visibility = View.VISIBLE
            holder.hmingEnView.text = "Doh is ${data.doh} "
            holder.hmingEnView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AppConfig.textSizeSmall + fontSizeFactor).toFloat())
        }

        holder.changView.text = SearchUtils.appUtils.buildFormattedText(data.chang, data.thunawn, data.bridge, context)
        // Only the body text uses the large base size, shifted by the same factor.
        holder.changView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AppConfig.textSizeLarge + fontSizeFactor).toFloat())
        holder.pageNoView.text = data.id.toString()
        holder.pageNoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AppConfig.textSizeSmall + fontSizeFactor).toFloat())
        // Contributor values 1 and 2 get a single space instead of the uploader's name.
        if(data.contributor == 1 || data.contributor == 2) {
            holder.uploaderView.text = " "
        } else {
            println("Contributor for non admin is ${data.uploader?.name}")
            holder.uploaderView.text = "Contributor :\n${data.uploader?.name} "
        }

        // a short tap with little vertical movement toggles the controls
        holder.itemView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    touchTime = System.currentTimeMillis()
                    touchY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    val time = System.currentTimeMillis()
                    val distanceY = Math.abs(event.y - touchY)
                    val duration = time - touchTime
                    // A touch going down at y 200 and up at y 205 after 80 ms passes both limits
                    // (5 < 10, 80 < 120) and calls controlCallback; a swipe or long press does
                    // not.
                    if (duration < 120 && distanceY < 10) {
                        println("toggle controls")
                        controlCallback.invoke()
                    }
                }
            }

            // Returning false leaves the event unconsumed, so the list still scrolls and other
            // listeners still receive it.
            false
        }
    }

    /**
     * Looks up each view once per holder, so binds only set text, size and visibility.
     */
    class HlaViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val hlaNoView: TextView = itemView.findViewById(R.id.hlaNoTV)
        val hlaSrcView: TextView = itemView.findViewById(R.id.hlaSrcTV)
        val hmingView: TextView = itemView.findViewById(R.id.hlaHmingTV)
        val hmingEnView: TextView = itemView.findViewById(R.id.hlaHmingEnTV)
        val changView: TextView = itemView.findViewById(R.id.hlaChangTV)
        val pageNoView: TextView = itemView.findViewById(R.id.pageNoTV)

        val phuahtuView: TextView = itemView.findViewById(R.id.phuahtuteTV)
        val lettuView: TextView = itemView.findViewById(R.id.lettuteTV)
        val satuView: TextView = itemView.findViewById(R.id.satuTV)
        val uploaderView: TextView = itemView.findViewById(R.id.uploaderTV)
        val favIcon: ImageView = itemView.findViewById(R.id.favIcon)
    }

    /**
     * Returns -1 when the item is absent, matching by the equality HlaData defines.
     */
    fun indexOf(hla: HlaData): Int {
        return items.indexOf(hla)
    }
}

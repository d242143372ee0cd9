/*
 * Holds the HLA rows shown by AdminHlaListActivity in one in-memory list and binds each row to an
 * HlaViewHolder. updateItems either replaces or appends a page, and clear empties the list. Each
 * change is followed by notifyDataSetChanged.
 */
package garlatec.mizohlabu.ui.admin.hla_list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import garlatec.mizohlabu.R
import garlatec.mizohlabu.models.HlaData
import garlatec.mizohlabu.utils.SearchUtils

class HlaListAdapter(private val context: Context):RecyclerView.Adapter<HlaViewHolder>(){
    private val items = arrayListOf<HlaData>()
    /**
     * Must be set through setItemSelectionCallback before any row is tapped; otherwise the
     * lateinit access throws.
     */
    private lateinit var itemSelection: (data: HlaData) -> Unit

    fun clear(){
        this.items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItemSelectionCallback(callback: (data: HlaData) -> Unit) {
        itemSelection = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HlaViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.single_hla_item, parent, false)
        return HlaViewHolder(view)
    }

    override fun onBindViewHolder(holder: HlaViewHolder, position: Int) {
        val hlaData = items[position]
        holder.hlaIdTV.text =hlaData.id.toString()
        holder.hlaNoTV.text = "Hla no - " + SearchUtils.appUtils.formatCount(hlaData.hlano)
        holder.hmingTV.text =  SearchUtils.appUtils.getDisplayTitle(hlaData)
        holder.changTV.text =  SearchUtils.appUtils.buildFormattedText(hlaData.chang,hlaData.thunawn, hlaData.bridge, context)

        // The listener captures the item bound at this position, so a recycled view reports the
        // item of its latest bind.
        holder.itemView.setOnClickListener {
            itemSelection.invoke(hlaData)
        }
    }

    /**
     * When replace is true, old rows are dropped first; when it is false, the page is appended. A
     * null or empty list clears every row whatever replace is, so an empty response also empties
     * the screen.
     */
    fun updateItems(items: List<HlaData>?, replace: Boolean) {
        if (items?.isNotEmpty() == true) {
            if (replace) {
                this.items.clear()
                this.items.addAll(items)
                notifyDataSetChanged()
            } else {
                this.items.addAll(items)
                notifyDataSetChanged()
            }
        } else {
            this.items.clear()
            notifyDataSetChanged()
        }
    }
}

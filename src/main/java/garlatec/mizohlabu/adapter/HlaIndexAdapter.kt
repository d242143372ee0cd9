/*
 * Lists HlaData entries as index rows showing a display title and formatted number, and reports a
 * tapped row's item through the callback from setItemSelection. Content arrives through setItems,
 * which either replaces or extends the list. The callback must be set before any row is tapped.
 */
package garlatec.mizohlabu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import garlatec.mizohlabu.R
import garlatec.mizohlabu.models.HlaData
import garlatec.mizohlabu.utils.SearchUtils

class HlaIndexAdapter(private val context: Context) : RecyclerView.Adapter<HlaIndexAdapter.HlaIndexViewHolder>() {
    private val items = mutableListOf<HlaData>()
    private lateinit var itemSelection: ((item: HlaData) -> Unit)

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItemSelection(callback: ((item: HlaData) -> Unit)) {
        this.itemSelection = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HlaIndexViewHolder {
        return HlaIndexViewHolder(LayoutInflater.from(context)
            .inflate(R.layout.single_hla_index_item, parent, false))
    }

    /**
     * The listener captures this row's HlaData, so a tap reports the item bound at that moment
     * rather than looking it up by position.
     */
    override fun onBindViewHolder(holder: HlaIndexViewHolder, position: Int) {
        val hla = items[position]

        val displayTitle = SearchUtils.appUtils.getDisplayTitle(hla)
        println("onBindViewHolder $displayTitle")
        holder.headerView.text = displayTitle
        holder.hlaNoView.text = SearchUtils.appUtils.formatCount(hla.hlano)
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                itemSelection.invoke(hla)
            }

        })
    }

    fun setItems(list: List<HlaData>?, clearFirst: Boolean) {
        // A null or empty list always empties the index, whatever clearFirst says; otherwise true
        // replaces the items and false appends them, so two calls of 5 items with false give 10
        // rows.
        if(list.isNullOrEmpty()) {
            items.clear()
            notifyDataSetChanged()
        } else {
            if(clearFirst) {
                items.clear()
                items.addAll(list)
                notifyDataSetChanged()
            } else {
                items.addAll(list)
                notifyDataSetChanged()
            }
        }
    }

    inner class HlaIndexViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val hlaNoView: TextView = view.findViewById(R.id.hlaNoTV)
        val headerView: TextView = view.findViewById(R.id.headerTV)
    }
}

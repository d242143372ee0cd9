/*
 * Holds hla for a RecyclerView, binding each row to its display title from SearchUtils and its
 * lehkhabu name, and passing the tapped item to a callback. updateItems either replaces or appends
 * the list, and null or empty input clears it. setItemSelection must be called before any row is
 * tapped.
 */
package garlatec.mizohlabu.ui.recent_hla

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import garlatec.mizohlabu.R
import garlatec.mizohlabu.models.HlaData
import garlatec.mizohlabu.utils.SearchUtils

class RecentHlaListRVAdapter(private val ctx: Context) : RecyclerView.Adapter<RecentHlaListRVAdapter.RecentHlaViewHolder>() {
    private val items = ArrayList<HlaData>()
    /**
     * Tapping a row before setItemSelection throws UninitializedPropertyAccessException.
     */
    private lateinit var itemSelection: (hla: HlaData) -> Unit


    override fun getItemCount(): Int {
        return items.size
    }

    fun setItemSelection(callback: (hla: HlaData) -> Unit) {
        this.itemSelection = callback
    }

    inner class RecentHlaViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val hlaHming = v.findViewById<TextView>(R.id.hlaHmingTV)
        val hlaBu = v.findViewById<TextView>(R.id.hlabuNameTV)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentHlaViewHolder {
        val v = LayoutInflater.from(ctx).inflate(R.layout.single_recent_hla, parent, false)
        return RecentHlaViewHolder(v)
    }

    fun updateItems(hlaList: List<HlaData>?, clearPrevious: Boolean) {
        // Empty input clears even when clearPrevious is false: appending an empty list to 5 rows
        // leaves 0.
        if(hlaList.isNullOrEmpty()) {
            items.clear()
            notifyDataSetChanged()
            return
        }

        // true swaps in the new list; false adds it after the current rows.
        if(clearPrevious) {
            items.clear()
            items.addAll(hlaList)
            notifyDataSetChanged()
        } else {
            items.addAll(hlaList)
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: RecentHlaViewHolder, position: Int) {
        val data = items[position]
        val displayTitle = SearchUtils.appUtils.getDisplayTitle(data)
        holder.hlaHming.text = displayTitle
        // A missing lehkhabu shows "N/A" here.
        holder.hlaBu.text = data.lehkhabu?.hming ?: "N/A"
        // Set on every bind, so a recycled row reports the item it now shows, not the one it was
        // created for.
        holder.itemView.setOnClickListener {
            itemSelection.invoke(data)
        }
    }

}

/*
 * Holds the four TextViews of one single_hla_item row, looked up once on creation so that
 * HlaListAdapter can fill them on each bind.
 */
package garlatec.mizohlabu.ui.admin.hla_list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import garlatec.mizohlabu.R

class HlaViewHolder(view: View):RecyclerView.ViewHolder(view) {
    val hlaNoTV: TextView = view.findViewById(R.id.hlaNoTV)
    val hmingTV: TextView = view.findViewById(R.id.hmingTV)
    val hlaIdTV: TextView = view.findViewById(R.id.hlaidTV)
    val changTV: TextView = view.findViewById(R.id.changTV)
}

/*
 * Holds one search result row's title text view and progress bar, looked up once per row view so
 * binding code can reuse them.
 */
package garlatec.mizohlabu.ui.searchphuahtulettu

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import garlatec.mizohlabu.R

class SearchResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val hmingTV : TextView = itemView.findViewById(R.id.hmingTV)
    val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)

}

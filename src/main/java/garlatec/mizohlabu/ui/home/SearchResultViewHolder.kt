/*
 * Looks up the four text views of a search result row once, for reuse through the row's tag; a
 * view absent from the layout is null.
 */
package garlatec.mizohlabu.ui.home

import android.view.View
import android.widget.TextView
import garlatec.mizohlabu.R

class SearchResultViewHolder(view: View) {
    val titleView: TextView? = view.findViewById(R.id.titleTV)
    val contentView: TextView? = view.findViewById(R.id.contentTV)
    val sourceView: TextView? = view.findViewById(R.id.sourceTV)
    val hlaNoView: TextView? = view.findViewById(R.id.hlaNoTV)

}

/*
 * Backs a search dropdown: getFilter runs a lookup against DataSource, choosing a number lookup
 * for input that SearchUtils treats as numeric and a text search otherwise, both narrowed by the
 * book filter from setBookFilter. publishResults then replaces items and stores the query, which
 * getView passes to the highlighter so each row's content marks the matched text. Rows reuse a
 * SearchResultViewHolder kept in the view's tag. setBookFilter affects only searches that start
 * after it is called.
 */
package garlatec.mizohlabu.ui.home

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import garlatec.mizohlabu.R
import garlatec.mizohlabu.api.DataSource
import garlatec.mizohlabu.models.HlaData
import garlatec.mizohlabu.utils.SearchUtils

class HlaSearchAdapter(private val ctx: Context) : BaseAdapter(), Filterable {
    /**
     * Set only in publishResults, so the highlight in getView always uses the text that produced
     * the rows being shown.
     */
    private var query: String? = null
    /**
     * Filled and cleared only in publishResults, which Filter runs on the main thread.
     */
    private val items = ArrayList<HlaData>()
    /**
     * Passed as-is to both DataSource lookups, null included.
     */
    private var bookFilter: String? = null

    override fun getCount(): Int {
        val size = items.size
        println("getCount searchautocompleteadapter $size")
        return size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(pos: Int): Long {
        return pos.toLong()
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: SearchResultViewHolder?
        val view: View
        // A fresh row is inflated and its holder stored in the tag; a recycled row gets its holder
        // back from the tag instead of repeating the findViewById calls.
        if (convertView == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.layout_search_result, parent, false)
            holder = SearchResultViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as SearchResultViewHolder?
        }

        val data = items[position]
        SearchUtils.appUtils.highlightSearchResult(holder?.contentView, ctx, data.chang, query)
        val contentTitle = SearchUtils.appUtils.getDisplayTitle(data)
        println("SearchAuadapter hla hming is $contentTitle")

        if (!TextUtils.isEmpty(contentTitle)) {
            holder?.titleView?.visibility = View.VISIBLE
            holder?.titleView?.text = contentTitle
        } else {
            holder?.titleView?.visibility = View.GONE
        }

        // Zero or negative numbers show "N/A": hlano 0 gives "N/A", hlano 12 gives "12".
        if (data.hlano <= 0) {
            holder?.hlaNoView?.text = "N/A"
        } else {
            holder?.hlaNoView?.text = data.hlano.toString()
        }
        // A missing lehkhabu leaves the source text empty.
        val hlaSource = data.lehkhabu?.hming ?: ""

        holder?.sourceView?.text = hlaSource
        return view
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                constraint?.let {
                    // Runs on the filter's thread: the query field is set with the results in
                    // publishResults, on the main thread that draws the rows.
                    val query = it.toString()
                    // A numeric query looks up hla by their number
                    if (!TextUtils.isEmpty(query) && SearchUtils.appUtils.isNumeric(query)) {
                        val sno = Integer.parseInt(query)
                        val hla = DataSource.getInstance().getHlasByGenreAndFilter(sno, bookFilter)
                        val size = hla?.size
                        println("Searchautocomplete adapter size of hla (hlano search) $size")
                        filterResults.values = hla
                        // Leaves only the let block; the number results are returned below like
                        // the text results.
                        return@let
                    } else {
                        // An empty constraint leaves values null, so publishResults ends with an
                        // empty list.
                        if (!query.isNullOrEmpty()) {
                            val hla = DataSource.getInstance().searchHlas(query, bookFilter)
                            filterResults.values = hla
                        }
                    }
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, filterResult: FilterResults?) {
                items.clear()
                notifyDataSetChanged()
                query = constraint?.toString()
                println("publishResults results ${filterResult?.values}")
                filterResult?.apply {
                    values?.let {
                        // The cast expects DataSource to hand back an ArrayList of HlaData.
                        items.addAll(values as ArrayList<HlaData>)
                    }
                }
                notifyDataSetChanged()
            }

        }
    }

    /**
     * Returns the adapter's own list, so changes made by a caller show up in the rows.
     */
    fun getItems(): ArrayList<HlaData> {
        return items
    }

    fun setBookFilter(filter: String?) {
        bookFilter = filter
    }

    /**
     * An index at or past the end gives null: with 3 items, index 3 returns null.
     */
    fun getItemAt(index: Int): HlaData? {
        if(items.size > index) {
            return items[index]
        }
        return null
    }
}

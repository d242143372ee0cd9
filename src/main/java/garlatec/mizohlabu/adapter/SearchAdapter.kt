/*
 * Feeds a RecyclerView with search results for one of three kinds, chosen by whichever list setter
 * ran last, with the typed query always shown as the first row. Calling setQuery marks the adapter
 * as loading, which shrinks the list to that single query row with a progress bar. A later
 * setPhuahtus, setSatus or setLettus clears loading, swaps in its list and switches the mode. A
 * tap hands the tapped row's shown text to the callback given to setClickListener.
 */
package garlatec.mizohlabu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import garlatec.mizohlabu.R
import garlatec.mizohlabu.models.Lettu
import garlatec.mizohlabu.models.Phuahtu
import garlatec.mizohlabu.models.Satu
import garlatec.mizohlabu.ui.searchphuahtulettu.SearchResultViewHolder

class SearchAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Picks which of the three lists getItemCount and onBindViewHolder read; the other two keep
     * their last contents untouched.
     */
    private var mode = TYPE_PHUAHTU
    private var query: String? = null

    private var phuahtuList: ArrayList<Phuahtu> = arrayListOf()
    private var satuList: ArrayList<Satu> = arrayListOf()
    private var lettuList: ArrayList<Lettu> = arrayListOf()

    /**
     * Must be set through setClickListener before any row is tapped, since reading an unset
     * lateinit property throws.
     */
    private lateinit var clickListener: ((String?) -> Unit)

    private var loading = false

    fun setPhuahtus(list: List<Phuahtu>?) {
        // A null list is ignored outright, so loading stays on and the mode does not change.
        if (list == null) return
        loading = false
        mode = TYPE_PHUAHTU
        phuahtuList.clear()
        phuahtuList.addAll(list)
        notifyDataSetChanged()
    }

    fun setSatus(list: List<Satu>?) {
        if (list == null) return
        loading = false
        mode = TYPE_SATU
        satuList.clear()
        satuList.addAll(list)
        notifyDataSetChanged()
    }

    fun setLettus(list: List<Lettu>?) {
        if (list == null) return
        loading = false
        mode = TYPE_LETTU
        lettuList.clear()
        lettuList.addAll(list)
        notifyDataSetChanged()
    }

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // While loading, only the query row is counted, whatever the lists hold.
        if (loading) {
            return 1
        }
        if (query.isNullOrEmpty()) {
            return 0
        }
        // The first row shows the query itself, followed by the results
        return when (mode) {
            // Example: query "ra" with 3 phuahtus gives 4 rows, and position 2 binds
            // phuahtuList[1].
            TYPE_PHUAHTU -> phuahtuList.size + 1
            TYPE_LETTU -> lettuList.size + 1
            TYPE_SATU -> satuList.size + 1
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.single_phuahtulettu, parent, false)
        return SearchResultViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchResultViewHolder) {
            if (position == 0) {
                holder.hmingTV.text = query
            } else {
                when (mode) {
                    TYPE_PHUAHTU -> holder.hmingTV.text = phuahtuList[position - 1].hming ?: ""
                    TYPE_LETTU -> holder.hmingTV.text = lettuList[position - 1].hming ?: ""
                    TYPE_SATU -> holder.hmingTV.text = satuList[position - 1].hming ?: ""
                }
            }
            // The bar shows on the query row during loading; rows bound after results arrive hide
            // it.
            holder.progressBar.visibility = if (loading) View.VISIBLE else View.GONE

            holder.itemView.setOnClickListener {
                // Passes the text on screen, so tapping row 0 reports the query itself and an item
                // with a null hming reports an empty string.
                clickListener.invoke(holder.hmingTV.text?.toString())
            }
        }
    }

    /**
     * Notifies fully only on the first query of a loading spell. Later queries refresh just the
     * query row until results arrive.
     */
    fun setQuery(query: String) {
        this.query = query
        if (!loading) {
            notifyDataSetChanged()
        } else {
            notifyItemChanged(0)
        }
        // Stays true until one of the list setters or setLoading(false) clears it.
        loading = true
    }

    fun setClickListener(callback: (String?) -> Unit) {
        clickListener = callback
    }

    companion object {
        val TYPE_PHUAHTU: Int = 1
        val TYPE_LETTU: Int = 2
        val TYPE_SATU: Int = 3
    }

}

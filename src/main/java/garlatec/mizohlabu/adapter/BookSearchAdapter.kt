/*
 * Shows a search list whose first row echoes the typed query and whose other rows list the names
 * of found Lehkhabu items, with a progress bar while results are pending. The caller calls
 * setQuery when a search starts, which switches to a single loading row. It then calls setBooks
 * with the results, which ends loading and shows the query row plus one row per book. Tapping a
 * row passes that row's shown text to the listener from setClickListener, which must be set before
 * the first tap.
 */
package garlatec.mizohlabu.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import garlatec.mizohlabu.R
import garlatec.mizohlabu.models.Lehkhabu
import garlatec.mizohlabu.ui.searchphuahtulettu.SearchResultViewHolder

class BookSearchAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val books = mutableListOf<Lehkhabu>()
    private var query: String? = null
    private var loading = false
    private lateinit var clickListener: ((query: String?) -> Unit)

    fun setBooks(books: List<Lehkhabu>?) {
        // A null list leaves both the books and the loading state as they were.
        if(books == null) return

        loading = false
        this.books.clear()
        this.books.addAll(books)
        notifyDataSetChanged()
    }

    /**
     * Only the first call of a loading phase redraws; later calls while loading just store the
     * query, which shows on the next bind.
     */
    fun setQuery(query: String) {
        this.query = query
        if(!loading) {
            notifyDataSetChanged()
        }
        loading = true
    }

    fun setClickListener(clickListener: ((query: String?) -> Unit)) {
        this.clickListener = clickListener
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.single_phuahtulettu, parent, false)

        return SearchResultViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is SearchResultViewHolder) {
            // the first row shows the typed query, the rest the found books
            if(position == 0) {
                holder.hmingTV.text = query
            } else {
                holder.hmingTV.text = books[position - 1].hming ?: ""
            }

            if(loading) {
                holder.progressBar.visibility = View.VISIBLE
            } else {
                holder.progressBar.visibility = View.GONE
            }

            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    clickListener.invoke(holder.hmingTV.text?.toString())
                }

            })
        }
    }

    /**
     * While loading only the query row exists; otherwise an empty or null query gives no rows, and
     * 3 books give 4 rows.
     */
    override fun getItemCount(): Int {
        return if(loading) 1
        else {
            return if(query.isNullOrEmpty()) 0 else books.size + 1
        }
    }
}

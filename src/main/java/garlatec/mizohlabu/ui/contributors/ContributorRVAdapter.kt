/*
 * Holds the contributor list behind a RecyclerView and binds each entry's name, upload count and
 * circle-cropped avatar into a single_contributor row. updateItems either replaces the list with a
 * page or appends the page to it, and any null or empty page empties the list. Every change calls
 * notifyDataSetChanged, so all visible rows rebind.
 */
package garlatec.mizohlabu.ui.contributors

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import garlatec.mizohlabu.R
import garlatec.mizohlabu.models.Contributor
import garlatec.mizohlabu.utils.GlideHelper
import kotlinx.android.synthetic.main.single_contributor.view.*

class ContributorRVAdapter(val ctx: Context) : RecyclerView.Adapter<ContributorRVAdapter.ContributorViewHolder>() {

    private val items = ArrayList<Contributor>()

    // When replace is false, the new items go after the current ones, so pages must arrive in
    // order. An empty later page still clears everything already shown.
    fun updateItems(items: List<Contributor>?, replace: Boolean) {
        if (items != null && items.isNotEmpty()) {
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

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    // This is created on the first bind, started once, and shared as the placeholder for every
    // row, so all pending avatars show the same spinning drawable.
    private val circularProgress: CircularProgressDrawable by lazy {
        CircularProgressDrawable(ctx)
                .also {
                    it.strokeWidth = 4f
                    it.centerRadius = 20f
                    it.start()
                }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContributorViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.single_contributor, parent, false)
        return ContributorViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ContributorViewHolder, position: Int) {
        val item = items[position]
        val img = "avatar  image " + item.avatar
        println(img)
        holder.nameView.text = item.name
        holder.countView.text = "Hla upload zat - ${item.hlaCount}"
        //image
        GlideHelper.with(ctx)
                .load(item.avatar)
                .placeholder(circularProgress)
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                .into(holder.avatarView)
    }

    inner class ContributorViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        /**
         * The views are looked up once per holder through the synthetic layout properties, so each
         * bind reuses them instead of searching the row again.
         */
        val nameView = v.nameTV
        val countView = v.countTV
        val avatarView = v.avatarIV
    }

}

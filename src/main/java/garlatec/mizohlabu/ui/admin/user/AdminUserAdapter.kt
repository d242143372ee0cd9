/*
 * Binds admin user records to rows that show name, email, sign-up time and avatar. The owner feeds
 * rows through updateItems, which replaces or extends the list, or empties it with clearItems, and
 * both redraw the whole list. Each bind reformats the creation timestamp and starts an avatar load
 * whose listener hides the row's progress bar when the load ends.
 */
package garlatec.mizohlabu.ui.admin.user

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import garlatec.mizohlabu.R
import garlatec.mizohlabu.models.User
import garlatec.mizohlabu.utils.GlideHelper
import java.text.SimpleDateFormat

class AdminUserAdapter(private val ctx: Context) : RecyclerView.Adapter<AdminUserAdapter.UserViewHolder>() {

    /**
     * Backing list, shown in order, and only updateItems and clearItems change it.
     */
    private val items = ArrayList<User>()
    private val dateFormat = SimpleDateFormat("dd/MM/yyyy h:mm a")
    /**
     * createdAt must match this 24-hour pattern. dateFormat then shows it day-first with a 12-hour
     * clock and AM/PM marker, so 14:05 is shown as 2:05 followed by the PM marker.
     */
    private val parseFormat = SimpleDateFormat("yyyy-MM-dd H:mm:ss")

    override fun getItemCount(): Int = items.size

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * With clear true the list is emptied first, so a null or empty page leaves no rows. With
     * clear false such a page changes nothing but still triggers a redraw.
     */
    fun updateItems(newItems: List<User>?, clear: Boolean) {
        if (clear) {
            this.items.clear()
        }
        if (!newItems.isNullOrEmpty()) {
            this.items.addAll(newItems)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val v = LayoutInflater.from(this.ctx).inflate(R.layout.single_admin_user, parent, false)
        return UserViewHolder(v)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val currentItem = this.items[position]
        holder.nameText.text = currentItem.name
        // Rows are recycled, so the bar is shown again on every bind and is hidden only by the
        // image listener below.
        holder.progressBar.visibility = View.VISIBLE
        holder.emailText.text = currentItem.email
        holder.signupText.text = dateFormat.format(parseFormat.parse(currentItem.createdAt!!)!!)



        GlideHelper.with(ctx)
                .load(currentItem.avatar)
                .placeholder(R.drawable.ic_error_gray)
                .listener(object : RequestListener<Drawable> {
                    // Returning false lets Glide update the target as it normally would after a
                    // failed load.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        holder.progressBar.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        holder.progressBar.visibility = View.GONE
                        return false
                    }
                })
                .apply(RequestOptions.centerCropTransform())
                .into(holder.avatarImage)
    }

    /**
     * Looks up each row view once, when the row is inflated, so later binds reuse the references.
     */
    inner class UserViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val nameText: TextView = v.findViewById(R.id.userNameTV)
        val avatarImage: ImageView = v.findViewById(R.id.avatarIV)
        val progressBar: ProgressBar = v.findViewById(R.id.imageProgresBar)
        val emailText: TextView = v.findViewById(R.id.emailTV)
        val signupText: TextView = v.findViewById(R.id.signupTV)
    }

}

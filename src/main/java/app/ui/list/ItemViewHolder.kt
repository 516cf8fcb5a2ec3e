/*
 * Holds one row's title and icon views, looked up once at creation, and the adapter that created
 * the row.
 */
package app.ui.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(val owner: ContactsAdapter, itemView: View) : RecyclerView.ViewHolder(itemView) {
  val titleView: TextView = itemView.findViewById(R.id.title)
  val iconView: ImageView = itemView.findViewById(R.id.icon)
}

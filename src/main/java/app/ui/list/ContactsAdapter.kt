/*
 * Feeds a RecyclerView from the items list, using one row layout for every position.
 * onCreateViewHolder inflates that layout into an ItemViewHolder, and onBindViewHolder copies the
 * item's title and icon into it and attaches a click listener.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.chat.ItemCallback
import app.contacts.ContactsItem
import app.dialer.ClickDispatcher

class ContactsAdapter(
  val items: ArrayList<ContactsItem>,
  val callback: ItemCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  override fun getItemCount(): Int = items.size

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast holds because onCreateViewHolder only ever returns ItemViewHolder; any other holder
    // type here would throw ClassCastException.
    val holder = holder as ItemViewHolder
    val item = items[position]
    holder.titleView.text = item.title
    holder.iconView.setImageResource(item.iconResId)
    // A new listener is set on every bind, so a recycled row never keeps the listener of the item
    // it showed before.
    holder.itemView.setOnClickListener(ClickDispatcher(9, holder.owner, item))
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.activity_settings, parent, false)
    return ItemViewHolder(this, view)
  }
}

/*
 * Lists strings as tappable rows and binds each row with a ClickDispatcher that carries this
 * adapter and the row's string.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buynumber.support.AreaCodeCallback
import app.dialer.ClickDispatcher
import com.quadevan.app.R

class StringListAdapter(val listener: AreaCodeCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list does not refresh the view by itself. The adapter must also be notified,
     * for example through DiffUtil with StringDiffCallback or through notifyDataSetChanged.
     */
    var items: List<String> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_view_number_layout, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        holder as ItemViewHolder
        holder.text.text = item
        // Set on every bind, so a recycled row reports its current string rather than the one it
        // held before.
        holder.itemView.setOnClickListener(ClickDispatcher(25, this, item))
    }
}

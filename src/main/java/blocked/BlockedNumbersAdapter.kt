/*
 * Shows blocked numbers in a RecyclerView. Submitted lists are diffed by number, and each bound
 * row gets its text, its selection look and a click listener built from the adapter, the item and
 * the holder.
 */
package blocked

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.credits.ActionClickListener
import com.quadevan.app.R
import com.quadevan.app.data.userProfileData.local.model.UserBlockedNumbers

/** Row of the blocked list: the number, with the contact name when known. */
class BlockedNumberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val text: TextView = view.findViewById(R.id.item_text)
}

/**
 * Blocked numbers; a tap selects a row (or clears it when tapped again, ActionClickListener 6) and
 * hands the number to [listener].
 */
class BlockedNumbersAdapter(val listener: (UserBlockedNumbers) -> Unit) :
    ListAdapter<UserBlockedNumbers, BlockedNumberViewHolder>(
        object : DiffUtil.ItemCallback<UserBlockedNumbers>() {
            /**
             * Rows are matched by number, so two entries with the same number count as one item to
             * the diff.
             */
            override fun areItemsTheSame(a: UserBlockedNumbers, b: UserBlockedNumbers) = a.number == b.number
            override fun areContentsTheSame(a: UserBlockedNumbers, b: UserBlockedNumbers) = a == b
        }
    ) {
    // Number of the selected row, or null for none. Assigning it does not rebind any rows by
    // itself.
    var selectedNumber: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BlockedNumberViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_view_number_layout, parent, false)
    )

    override fun onBindViewHolder(holder: BlockedNumberViewHolder, position: Int) {
        val item = getItem(position)
        // Example: name "Ann" and number "555" show two lines, "Ann" then "555". A null or blank
        // name shows only "555".
        holder.text.text = if (item.name.isNullOrBlank()) item.number else "${item.name}\n${item.number}"
        holder.itemView.isSelected = item.number == selectedNumber
        // With no selection every row is fully opaque. Otherwise only the selected row is, and the
        // rest are dimmed to half.
        holder.itemView.alpha = if (selectedNumber == null || holder.itemView.isSelected) 1f else 0.5f
        holder.itemView.setOnClickListener(ActionClickListener(this, 6, item, holder))
    }
}

/*
 * Tells DiffUtil how call list rows match: call log entries by entity id and date separators by
 * date, after which full equality decides whether a matched row is rebound.
 */
package app.chat.diff

import androidx.recyclerview.widget.DiffUtil
import app.ui.listmodels.CallDateSeparator
import app.ui.listmodels.CallListItem
import app.ui.listmodels.CallLogItem

class ListItemDiffCallback : DiffUtil.ItemCallback<CallListItem>() {
    override fun areItemsTheSame(oldItem: CallListItem, newItem: CallListItem): Boolean {
        // A log entry and a separator never match each other, so a row that changes kind counts as
        // one removal plus one insertion.
        return when {
            oldItem is CallLogItem && newItem is CallLogItem ->
                oldItem.entity.id == newItem.entity.id

            oldItem is CallDateSeparator && newItem is CallDateSeparator ->
                oldItem.date == newItem.date

            else -> false
        }
    }

    override fun areContentsTheSame(oldItem: CallListItem, newItem: CallListItem): Boolean {
        return oldItem == newItem
    }
}

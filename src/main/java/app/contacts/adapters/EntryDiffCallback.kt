/*
 * Tells ListAdapter how to diff section entries. Two entries count as the same item when their
 * letters match, and as unchanged only when the whole entries are equal, meaning the same key and
 * element-wise equal contact lists.
 */
package app.contacts.adapters

import androidx.recyclerview.widget.DiffUtil
import com.quadevan.app.data.communicationData.userContactsData.model.UserContactsInfo

class EntryDiffCallback :
    DiffUtil.ItemCallback<Map.Entry<Char, List<UserContactsInfo>>>() {

    override fun areItemsTheSame(
        oldItem: Map.Entry<Char, List<UserContactsInfo>>,
        newItem: Map.Entry<Char, List<UserContactsInfo>>
    ): Boolean = oldItem.key == newItem.key

    override fun areContentsTheSame(
        oldItem: Map.Entry<Char, List<UserContactsInfo>>,
        newItem: Map.Entry<Char, List<UserContactsInfo>>
    ): Boolean = oldItem == newItem
}

/*
 * Tells ListAdapter which entries are the same item and whether their contents changed. Two
 * voicemails match by entity id, two headers match by date, and a voicemail never matches a
 * header. Content sameness is plain equals on the whole item.
 */
package voicemails.list

import androidx.recyclerview.widget.DiffUtil
import app.ui.listmodels.VoicemailDateHeader
import app.ui.listmodels.VoicemailItem
import app.ui.listmodels.VoicemailListItem

public class VoicemailsDiffCallback : DiffUtil.ItemCallback<VoicemailListItem>() {

    override fun areItemsTheSame(oldItem: VoicemailListItem, newItem: VoicemailListItem): Boolean {
        return when {
            oldItem is VoicemailItem && newItem is VoicemailItem -> {
                oldItem.entity.id == newItem.entity.id
            }

            oldItem is VoicemailDateHeader && newItem is VoicemailDateHeader -> {
                oldItem.date == newItem.date
            }

            else -> false
        }
    }

    override fun areContentsTheSame(oldItem: VoicemailListItem, newItem: VoicemailListItem): Boolean {
        return oldItem == newItem
    }
}

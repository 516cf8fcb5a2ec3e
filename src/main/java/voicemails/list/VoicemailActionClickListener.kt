/*
 * Click listener for the call and delete cards of a voicemail row. It first calls the row's swipe
 * layout e(true), then passes the voicemail to onCallClick for type 0 or to onDeleteClick for any
 * other type.
 */
package voicemails.list

import android.view.View
import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity

public class VoicemailActionClickListener(
    public val holder: VoicemailViewHolder,
    public val adapter: VoiceMailAdapter,
    public val voicemail: VoicemailsEntity,
    public val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                holder.swipeLayout.e(true)
                adapter.onCallClick(voicemail)
            }

            else -> {

                holder.swipeLayout.e(true)
                adapter.onDeleteClick(voicemail)
            }
        }
    }
}

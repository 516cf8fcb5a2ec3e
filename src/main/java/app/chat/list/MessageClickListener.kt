/*
 * Sends a tap on a message row to a ChatAdapter callback picked by the mode fixed at construction.
 * Modes 0 and 2 go to onMessageClick, 3 to onStatusClick, and 1 and any other value to
 * onAttachmentClick.
 */
package app.chat.list

import android.view.View
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage

class MessageClickListener(
    private val adapter: ChatAdapter,
    private val message: ChatMessage,
    private val mode: Int // selects which adapter callback receives the message
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> adapter.onMessageClick(message)
            1 -> adapter.onAttachmentClick(message)
            2 -> adapter.onMessageClick(message)
            3 -> adapter.onStatusClick(message)
            else -> adapter.onAttachmentClick(message)
        }
    }
}

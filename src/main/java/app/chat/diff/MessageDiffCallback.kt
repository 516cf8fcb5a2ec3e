/*
 * Tells DiffUtil how chat rows match: messages by messageId, so a message whose status or media
 * changes is rebound in place rather than reinserted.
 */
package app.chat.diff

import androidx.recyclerview.widget.DiffUtil
import app.ui.listmodels.ChatListItem
import app.ui.listmodels.ChatMessageItem

class MessageDiffCallback : DiffUtil.ItemCallback<ChatListItem>() {
    override fun areItemsTheSame(
        oldItem: ChatListItem,
        newItem: ChatListItem
    ): Boolean {
        // For rows other than messages, identity and content are the same test, so a changed
        // header is replaced rather than rebound.
        return when {
            oldItem is ChatMessageItem && newItem is ChatMessageItem ->
                oldItem.message.messageId == newItem.message.messageId
            else -> oldItem == newItem
        }
    }

    override fun areContentsTheSame(
        oldItem: ChatListItem,
        newItem: ChatListItem
    ): Boolean = oldItem == newItem
}

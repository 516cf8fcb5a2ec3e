/*
 * Wraps one ChatMessage as a ChatListItem, and its toString labels it MessageItem, without the
 * Chat prefix.
 */
package app.ui.listmodels

import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage

data class ChatMessageItem(val message: ChatMessage) : ChatListItem() {
    override fun toString(): String = "MessageItem(message=$message)"
}

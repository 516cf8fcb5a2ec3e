/*
 * Navigation action that opens the chat-messages screen for one chat, passing its id as a string
 * argument.
 */
package app.chat

import android.os.Bundle
import androidx.navigation.NavDirections
import com.quadevan.app.R

class ActionAllChatsToChatMessages(
    private val chatId: String
) : NavDirections {
    override val actionId: Int
        get() = R.id.actionAllChatsFragmentToChatMessagesFragment

    override val arguments: Bundle
        get() = Bundle().apply {
            putString("chatId", chatId)
        }

    override fun hashCode(): Int = chatId.hashCode()

    /**
     * Equality and hashCode both depend on chatId alone, so two actions for the same chat compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionAllChatsToChatMessages) return false
        if (chatId != other.chatId) return false
        return true
    }

    override fun toString(): String = "ActionAllChatsFragmentToChatMessagesFragment(chatId=${chatId})"
}

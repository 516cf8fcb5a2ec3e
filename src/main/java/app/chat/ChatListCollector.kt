/*
 * Reacts to each chat-list resource emitted while a ChatMessagesFragment is shown. A successful
 * list that contains the open chat, or any chat whose id starts with "SlyAI-", makes the fragment
 * reload and mark its chat seen. An error with a non-empty message is shown in the fragment's
 * header, and loading states change nothing.
 */
package app.chat

import com.quadevan.app.data.communicationData.chatsData.local.tablesRelation.ChatWithLastMessage
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

class ChatListCollector(
    val fragment: ChatMessagesFragment
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The cast fails with ClassCastException on null or on any other type, so the collected
        // flow must emit only NetworkResources.
        val state = value as NetworkResources<*>
        when (state) {
            is NetworkResources.Loading<*> -> {
                state.isLoading
            }
            is NetworkResources.Success<*> -> {
                @Suppress("UNCHECKED_CAST")
                val list = state.data as List<ChatWithLastMessage>?
                if (list != null) {
                    // Reload when the update concerns the open chat or an AI chat
                    val hasChat = list.any { chatWithMessage ->
                        chatWithMessage.chatItem.chatId == fragment.chatId
                                || chatWithMessage.chatItem.chatId.startsWith("SlyAI-", false)
                    }

                    if (hasChat) {
                        fragment.messagesViewModel.getMessagesForChat(fragment.chatId)
                        // Messages are reloaded before the chat is marked seen, and both calls use
                        // the open chat's id, not the id of the entry that matched.
                        fragment.messagesViewModel.markChatAsSeen(fragment.chatId)
                    }
                }
            }

            is NetworkResources.Error<*> -> {
                val errorMessage = state.message
                if (errorMessage != null && errorMessage.isNotEmpty()) {
                    ChatMessagesFragment.showHeader(fragment, errorMessage, false)
                }
            }
        }
    }
}

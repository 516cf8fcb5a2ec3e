/*
 * Handles message-status emissions for ChatMessagesFragment in two modes chosen by kind. With kind
 * 0 (pending messages) it refreshes the shared view model once a message is SENT. It then writes
 * the message into the adapter's list, replacing the pending entry or putting it on top, with a
 * ScrollToPositionRunnable that runs after the list is committed. Any other kind leaves the list
 * alone and asks the view model to reload the chat after SENT or FAILED, and both modes skip null
 * emissions.
 */
package app.chat

import app.ui.listmodels.ChatMessageItem
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage
import com.quadevan.app.data.communicationData.chatsData.local.model.MessageStatus
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment
import kotlinx.coroutines.flow.FlowCollector

class ChatMessageStatusCollector(
    val kind: Int,
    val fragment: ChatMessagesFragment
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val message = value as ChatMessage?
                if (message != null) {
                    when (message.status) {
                        MessageStatus.SENT -> {
                            fragment.sharedViewModel.refresh()
                        }
                        MessageStatus.FAILED -> { /* no-op */ }
                        MessageStatus.SENDING -> { /* no-op */ }
                    }

                    // The adapter's currentList is read-only, so the entry is edited in a copy and
                    // the adapter receives a new list instead of its own list changed in place.
                    val currentList = fragment.chatMessagesAdapter.currentList
                    val list = currentList.toMutableList()

                    // Replace the pending message's entry in place, or put it on top if it is not listed yet
                    val index = list.indexOfFirst {
                        // The pending item is matched by comparing messageId with
                        // fragment.pendingMessageId. Only the first match is replaced.
                        it is ChatMessageItem && it.message.messageId == fragment.pendingMessageId
                    }

                    val newList = list.toMutableList()
                    // Example: with items [A, P, B] where P holds pendingMessageId, index is 1 and
                    // the result is [A, M, B] with no scroll. With items [A, B], index is -1 and
                    // the result is [M, A, B], and the runnable then scrolls to the top.
                    if (index != -1) {
                        newList[index] = ChatMessageItem(message)
                    } else {
                        newList.add(index = 0, element = ChatMessageItem(message))
                    }

                    // The runnable receives index itself, not the final position, so -1 tells it
                    // an insert at the top happened.
                    val listSnapshot = newList.toList()
                    fragment.chatMessagesAdapter.submitList(listSnapshot, ScrollToPositionRunnable(index, fragment))
                }
            }
            else -> {
                val message = value as ChatMessage?
                if (message != null) {
                    when (message.status) {
                        MessageStatus.SENT -> {
                            fragment.sharedViewModel.refresh()
                            // After SENT the shared view model refreshes before the chat is
                            // reloaded; after FAILED only the reload runs.
                            fragment.messagesViewModel.getMessagesForChat(fragment.chatId)
                        }
                        MessageStatus.FAILED -> {
                            fragment.messagesViewModel.getMessagesForChat(fragment.chatId)
                        }
                        MessageStatus.SENDING -> { /* no-op */ }
                    }
                }
            }
        }
    }
}

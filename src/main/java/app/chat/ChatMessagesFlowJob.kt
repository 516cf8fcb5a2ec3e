/*
 * Collects pendingMessageResult with a kind 0 ChatMessageStatusCollector, so each pending message
 * is written into the adapter's list.
 */
package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment

suspend fun collectPendingMessages(fragment: ChatMessagesFragment) {
    fragment.messagesViewModel.pendingMessageResult.collect(ChatMessageStatusCollector(0, fragment))
}

/*
 * Feeds every messagesState emission into a ChatMessagesListCollector, returning only when the
 * flow completes or the calling coroutine is cancelled.
 */
package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment

suspend fun collectChatMessages(fragment: ChatMessagesFragment) {
    fragment.messagesViewModel.messagesState.collect(ChatMessagesListCollector(fragment))
}

/*
 * Collects mmsMessageResult with a ChatMessageStatusCollector of kind 1, which reloads the chat
 * after a message is sent or fails.
 */
package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment

suspend fun collectMmsMessages(fragment: ChatMessagesFragment) {
    fragment.messagesViewModel.mmsMessageResult.collect(ChatMessageStatusCollector(1, fragment))
}

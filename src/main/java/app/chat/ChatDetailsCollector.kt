/*
 * Suspends, passing each chatDetails emission from the messages view model to ChatDetailsHandler.
 */
package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment

internal suspend fun ChatDetailsCollector(fragment: ChatMessagesFragment) {
    fragment.messagesViewModel.chatDetails.collect(ChatDetailsHandler(fragment))
}

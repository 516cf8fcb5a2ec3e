/*
 * Suspends, passing each sharedResult emission from the shared view model to ChatListCollector.
 */
package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment

internal suspend fun ChatStateCollector(fragment: ChatMessagesFragment) {
    fragment.sharedViewModel.sharedResult.collect(ChatListCollector(fragment))
}

/*
 * Suspends, passing each lookupResult emission from the shared view model to
 * ChatCallStateCollector.
 */
package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment

internal suspend fun ChatSecondaryCollector(fragment: ChatMessagesFragment) {
    fragment.sharedViewModel.lookupResult.collect(ChatCallStateCollector(fragment))
}

package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment

/**
 * Suspends, passing each fallbackResult emission from the shared view model to ChatResultHandler.
 */
internal suspend fun ChatResultCollector(fragment: ChatMessagesFragment) {
    fragment.sharedViewModel.fallbackResult.collect(ChatResultHandler(fragment))
}

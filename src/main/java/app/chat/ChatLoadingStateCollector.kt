package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment

/**
 * Suspends while collecting the messages view model's chatLoadingState into a LoadingStateHandler.
 */
internal suspend fun ChatLoadingStateCollector(fragment: ChatMessagesFragment) {
    fragment.messagesViewModel.chatLoadingState.collect(LoadingStateHandler(fragment))
}

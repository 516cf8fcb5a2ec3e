package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment

/**
 * Suspends while collecting loading state into a LoadingStateHandler.
 */
internal suspend fun ChatListCollector2(fragment: ChatMessagesFragment) {
    fragment.messagesViewModel.chatLoadingState.collect(LoadingStateHandler(fragment))
}

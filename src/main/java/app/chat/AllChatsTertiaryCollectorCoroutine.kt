/*
 * Collects the chat loading state with a per-fragment state collector and suspends while
 * collection runs.
 */
package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment

suspend fun AllChatsTertiaryCollectorCoroutine(fragment: AllChatsFragment) {
    fragment.chatViewModel.chatLoadingState.collect(AllChatsStateCollector(fragment))
}

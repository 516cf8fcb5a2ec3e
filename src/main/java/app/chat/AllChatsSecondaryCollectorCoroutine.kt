/*
 * Feeds every chat loading-state value to the loading collector and suspends until collection ends
 * or is cancelled.
 */
package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment

suspend fun AllChatsSecondaryCollectorCoroutine(fragment: AllChatsFragment) {
    fragment.chatViewModel.chatLoadingState.collect(AllChatsLoadingCollector(fragment))
}

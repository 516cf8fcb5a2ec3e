/*
 * Feeds each shared load-state value to the resource collector and suspends while collection runs.
 */
package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment

suspend fun AllChatsStateCollectorCoroutine(fragment: AllChatsFragment) {
    fragment.sharedViewModel.loadState.collect(AllChatsResourceCollector(fragment))
}

/*
 * Suspends while the shared view model's sharedResult flows into a ChatListEmitter for this
 * fragment, returning only if that flow completes.
 */
package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment

suspend fun collectChatMessages(
    fragment: AllChatsFragment,
) {
    fragment.sharedViewModel.sharedResult.collect(
        ChatListEmitter(fragment),
    )
}

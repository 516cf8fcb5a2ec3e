/*
 * Suspends while the shared view model's chatsFlow is collected into a ChatsCollector for this
 * fragment, until the flow ends or collection is cancelled.
 */
package app.chat

import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment

suspend fun collectChats(
    fragment: AllChatsFragment,
) {
    fragment.sharedViewModel.chatsFlow.collect(
        ChatsCollector(fragment),
    )
}

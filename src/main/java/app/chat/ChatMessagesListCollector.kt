/*
 * Pushes each successful messages list straight into the fragment's adapter and shows error
 * messages in the header; loading emissions and null data change nothing.
 */
package app.chat

import app.ui.listmodels.ChatListItem
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

class ChatMessagesListCollector(
    val fragment: ChatMessagesFragment
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val state = value as NetworkResources<*>
        when (state) {
            is NetworkResources.Loading -> { /* no-op */ }
            is NetworkResources.Success<*> -> {
                @Suppress("UNCHECKED_CAST")
                val list = state.data as List<ChatListItem>?
                if (list != null) {
                    // Position -1 makes the runnable scroll to the top once the list is committed
                    // and then clear the pending message result.
                    fragment.chatMessagesAdapter.submitList(list, ScrollToPositionRunnable(-1, fragment))
                }
            }

            is NetworkResources.Error<*> -> {
                val errorMessage = state.message
                // Unlike the chat-list collector, an empty message still reaches showHeader; only
                // null is skipped.
                if (errorMessage != null) {
                    ChatMessagesFragment.showHeader(fragment, errorMessage, false)
                }
            }
        }
    }
}

/*
 * Applies each NetworkResources value from a flow to the chat list screen. A success with chats
 * shows the filtered list. A success with an empty or null list hides the list views and shows the
 * status text. An error with a non-empty message shows a message card, and a loading value changes
 * nothing on screen.
 */
package app.chat

import android.view.View
import com.quadevan.app.data.communicationData.chatsData.local.tablesRelation.ChatWithLastMessage
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

class ChatListEmitter(
    private val fragment: AllChatsFragment,
) : FlowCollector<Any?> {
    /**
     * Any value that is not a NetworkResources fails the cast with a ClassCastException, so only
     * such flows may be collected here.
     */
    override suspend fun emit(result: Any?) {
        val resource = result as NetworkResources<*>
        if (resource is NetworkResources.Loading<*>) {
            resource.isLoading
        } else {
            if (resource is NetworkResources.Success<*>) {
                // The element type is not checked by this cast, so a wrong element type fails only
                // when a chat is read.
                @Suppress("UNCHECKED_CAST")
                val data = resource.data as List<ChatWithLastMessage>?
                if (data != null) {
                    if (!data.isEmpty()) {
                        // chats whose id starts with "SlyAI-" are left out of this list
                        val list = data.filter { !it.chatItem.chatId.startsWith("SlyAI-") }
                        // The fragment's emptyState keeps the filtered list, the same one the
                        // adapter receives.
                        fragment.emptyState = list
                        fragment.binding.inputField.setEnabled(true)
                        fragment.chatAdapter.submitList(list)
                        fragment.binding.thirdCard.setVisibility(View.VISIBLE)
                        fragment.binding.itemList.setVisibility(View.VISIBLE)
                        fragment.binding.statusText.setVisibility(View.GONE)
                    } else {
                        // An empty result hides both cards and the list and shows the status text,
                        // exactly as the null case below does.
                        fragment.binding.thirdCard.setVisibility(View.GONE)
                        fragment.binding.itemList.setVisibility(View.GONE)
                        fragment.binding.firstCard.setVisibility(View.GONE)
                        fragment.binding.statusText.setVisibility(View.VISIBLE)
                    }
                } else {
                    fragment.binding.thirdCard.setVisibility(View.GONE)
                    fragment.binding.itemList.setVisibility(View.GONE)
                    fragment.binding.firstCard.setVisibility(View.GONE)
                    fragment.binding.statusText.setVisibility(View.VISIBLE)
                }
            } else {
                if (resource !is NetworkResources.Error<*>) {
                    // Any NetworkResources subtype other than Loading, Success or Error ends
                    // collection with this exception.
                    throw NoWhenBranchMatchedException()
                }
                val error = resource
                val message = error.message
                if (message != null) {
                    // Null or empty error messages are ignored, so no card appears for them.
                    if (message.length > 0) {
                        this.fragment.showMessageCard(error.message)
                    }
                }
            }
        }
    }
}

/*
 * Turns the repository's list of messages into list rows for the chat screen and publishes them in
 * messagesState. Messages are grouped by the first space-separated token of their timestamp. Each
 * group is written followed by its date header, so in list order a header comes after its
 * messages.
 */
package app.chat2

import app.ui.listmodels.ChatDateHeader
import app.ui.listmodels.ChatListItem
import app.ui.listmodels.ChatMessageItem
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

class MessageListCollector(private val viewModel: ChatViewModel) : FlowCollector<NetworkResources<List<ChatMessage>>> {
    override suspend fun emit(messagesResource: NetworkResources<List<ChatMessage>>) {
        when (messagesResource) {
            is NetworkResources.Loading -> {
                viewModel._messagesState.value = NetworkResources.Loading(messagesResource.isLoading)
            }
            is NetworkResources.Success -> {
                // A Success with null data publishes nothing and leaves the previous state in
                // place.
                messagesResource.data?.let { messages ->
                    val listItems = mutableListOf<ChatListItem>()
                    val currentDayMessages = mutableListOf<ChatListItem>()
                    // Starting from an empty day means the first message always opens a group, and
                    // the empty-group check below stops a header from being written for that empty
                    // day.
                    var currentDay = ""
                    // For example, timestamps "d1 10:00", "d1 11:00" and "d2 09:00" yield msg1,
                    // msg2, header d1, msg3, header d2.
                    messages.forEach { message ->
                        val messageDay = message.timestamp.split(" ").get(0)
                        if (messageDay != currentDay) {
                            if (currentDayMessages.isNotEmpty()) {
                                listItems.addAll(currentDayMessages)
                                listItems.add(ChatDateHeader(currentDay))
                                currentDayMessages.clear()
                            }
                            currentDay = messageDay
                        }
                        currentDayMessages.add(ChatMessageItem(message))
                    }
                    // This flushes the last group, which the loop never closes itself.
                    if (currentDayMessages.isNotEmpty()) {
                        listItems.addAll(currentDayMessages)
                        listItems.add(ChatDateHeader(currentDay))
                    }
                    viewModel._messagesState.value = NetworkResources.Success(listItems)
                }
            }
            is NetworkResources.Error -> {
                viewModel._messagesState.value = NetworkResources.Error(messagesResource.message?:"An error occurred")
            }
        }
    }
}

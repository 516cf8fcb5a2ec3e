/*
 * Translates the send flow for a text message into status updates on pendingMessageResult. While
 * loading, the original message is published as SENDING. On success, the message returned by the
 * repository is published as SENT. On error, the original is published as FAILED.
 */
package app.chat2

import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage
import com.quadevan.app.data.communicationData.chatsData.local.model.MessageStatus
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

class SendMessageCollector(
    private val viewModel: ChatViewModel,
    private val message: ChatMessage
) : FlowCollector<NetworkResources<ChatMessage>> {
    override suspend fun emit(messageResource: NetworkResources<ChatMessage>) {
        when (messageResource) {
            is NetworkResources.Loading -> {
                // Loading(false) is ignored, so the SENDING state stays until Success or Error
                // arrives.
                if (messageResource.isLoading) {
                    viewModel._pendingMessageResult.value = message.copy(status = MessageStatus.SENDING)
                }
            }

            is NetworkResources.Success -> {
                // Success publishes the repository's message rather than the original, and null
                // data publishes nothing.
                messageResource.data?.let { data ->
                    viewModel._pendingMessageResult.value = data.copy(status = MessageStatus.SENT)
                }
            }

            is NetworkResources.Error -> {
                viewModel._pendingMessageResult.value = message.copy(status = MessageStatus.FAILED)
            }
        }
    }
}

/*
 * Turns the MMS send flow into status updates on mmsMessageResult, in the same way as the
 * text-message collector, and after a successful send makes sure the media is stored locally. The
 * local copy is fetched in a separate IO coroutine in viewModelScope, so SENT is published without
 * waiting for the download. The database row is updated only if the download returns a path.
 */
package app.chat2

import androidx.lifecycle.viewModelScope
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage
import com.quadevan.app.data.communicationData.chatsData.local.model.MessageStatus
import com.quadevan.app.utils.model.NetworkResources
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SendMmsCollector(
    private val viewModel: ChatViewModel,
    private val message: ChatMessage
) : FlowCollector<NetworkResources<ChatMessage>> {
    override suspend fun emit(messageResource: NetworkResources<ChatMessage>) {
        when (messageResource) {
            is NetworkResources.Loading -> {
                // Loading(false) is ignored, so the SENDING state stays until a result arrives.
                if (messageResource.isLoading) {
                    viewModel._mmsMessageResult.value = message.copy(status = MessageStatus.SENDING)
                }
            }

            is NetworkResources.Success -> {
                messageResource.data?.let { data ->
                    val sentMessage = data.copy(status = MessageStatus.SENT)
                    // Download the sent media in the background unless a local copy already exists
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        // A download happens when there is no local path or the file at that path
                        // no longer exists.
                        if (data.mediaLocalPath == null || !File(
                                data.mediaLocalPath.toString()
                            ).exists()
                        ) {
                            // A null mediaUrl is passed as an empty string, and the messageId
                            // string is passed as the second argument.
                            val file = viewModel.repository.downloadAndSaveImage(
                                data.mediaUrl ?: "",
                                data.messageId.toString()
                            )
                            // A null result leaves both the message and its database row
                            // unchanged.
                            if (file != null) {
                                data.mediaLocalPath = file
                                viewModel.repository.updateMessageInDatabase(data)
                            }
                        }
                    }
                    viewModel._mmsMessageResult.value = sentMessage

                }
            }

            is NetworkResources.Error -> {
                // On error, the original message is published as FAILED because the repository
                // returned no message.
                viewModel._mmsMessageResult.value = message.copy(status = MessageStatus.FAILED)
            }
        }
    }
}

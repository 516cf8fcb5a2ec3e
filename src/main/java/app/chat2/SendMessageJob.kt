/*
 * Sends a text message through the repository and suspends until the flow ends.
 * SendMessageCollector turns each emission into a status on pendingMessageResult.
 */
package app.chat2

import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage
import com.quadevan.app.data.communicationData.chatsData.network.model.MessageToSend

internal suspend fun ChatViewModel.sendMessageJob(messageToSend: MessageToSend, message: ChatMessage) {
    repository.sendMessageFromChatScreen(messageToSend, message)
        .collect(SendMessageCollector(this, message))
}

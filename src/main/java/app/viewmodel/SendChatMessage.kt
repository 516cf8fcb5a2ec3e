/*
 * Sends a chat message through chatRepo, collecting each emission into ResourceCollector with 12.
 */
package app.viewmodel

import com.quadevan.app.data.communicationData.chatsData.network.model.MessageToSend

suspend fun AuthViewModel.sendChatMessage(message: MessageToSend) =
    chatRepo.sendMessage(message).collect(ResourceCollector(this, 12))

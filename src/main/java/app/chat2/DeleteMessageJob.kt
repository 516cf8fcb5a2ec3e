/*
 * Deletes one message and mirrors the repository flow into the shared chatLoadingState, so the
 * screen sees Loading, Success(Unit) or Error. It suspends until the repository flow completes,
 * and deleteMessageAsync runs it in viewModelScope.
 */
package app.chat2

import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage
import com.quadevan.app.utils.model.NetworkResources

internal suspend fun ChatViewModel.deleteMessageJob(message: ChatMessage) {
    repository.deleteMessage(message).collect { chatState ->
        when (chatState) {
            is NetworkResources.Loading -> {
                _chatLoadingState.value = NetworkResources.Loading(chatState.isLoading)
            }
            is NetworkResources.Success -> {
                _chatLoadingState.value = NetworkResources.Success(Unit)
            }
            is NetworkResources.Error -> {
                _chatLoadingState.value = NetworkResources.Error(chatState.message ?: "")
            }
        }
    }
}

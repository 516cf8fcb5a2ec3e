/*
 * Deletes a chat through the repository and mirrors each emitted state into chatLoadingState,
 * dropping the payload. An Error with a null message becomes an Error with an empty string.
 */
package app.chat2

import com.quadevan.app.utils.model.NetworkResources

internal suspend fun ChatViewModel.deleteChatJob(chatId: String) {
    repository.deleteChat(chatId).collect { chatState ->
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

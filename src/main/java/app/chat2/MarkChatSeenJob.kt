/*
 * Sets the chat's seen flag to true in the repository and reports each Loading, Success or Error
 * step through chatLoadingState. The result is replaced with Unit, and a null error message with
 * an empty string.
 */
package app.chat2

import com.quadevan.app.utils.model.NetworkResources

internal suspend fun ChatViewModel.markChatSeenJob(chatId: String) {
    repository.updateChatSeenStatus(chatId, true).collect { chatState ->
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

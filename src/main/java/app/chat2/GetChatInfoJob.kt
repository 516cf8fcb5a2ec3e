/*
 * Collects chat info only to report its progress in chatLoadingState, and the chat row itself is
 * discarded. ChatViewModel.getChatInfo, by contrast, stores each emission in chatDetails.
 */
package app.chat2

import com.quadevan.app.utils.model.NetworkResources

internal suspend fun ChatViewModel.getChatInfoJob(chatId: String) {
    repository.getChatInfo(chatId).collect { chatState ->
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

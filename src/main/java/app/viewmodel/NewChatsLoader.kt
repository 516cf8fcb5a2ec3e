package app.viewmodel

/**
 * Loads the user's new chats with latest messages from the repository
 * and passes them to [ResourceCollector] with key 4.
 *
 * Similar to [ChatsLoader] but uses a different key.
 *
 * @property viewModel The [AuthViewModel] instance that owns the state.
 */
class NewChatsLoader(private val viewModel: AuthViewModel) {

    /**
     * Uses key 4 rather than ChatsLoader's 3 so the two chat lists stay in separate slots.
     */
    suspend fun load() {
        viewModel.messagingRepository.getNewChatsWithLatestMessages()
            .collect(ResourceCollector(viewModel, 4))
    }
}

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
     * Key 4 lands in the same slot as ChatsLoader's 3: the one chat list the Messages tab shows.
     */
    suspend fun load() {
        viewModel.messagingRepository.getNewChatsWithLatestMessages()
            .collect(ResourceCollector(viewModel, 4))
    }
}

package app.viewmodel

/**
 * Loads the user's chats with their latest messages from the repository
 * and passes them to [ResourceCollector] with key 3.
 *
 * @property viewModel The [AuthViewModel] instance that owns the state.
 */
class ChatsLoader(private val viewModel: AuthViewModel) {

    /**
     * Suspends until the chats flow completes; key 3 routes results in ResourceCollector.
     */
    suspend fun load() {
        viewModel.messagingRepository.getChatsWithLatestMessages()
            .collect(ResourceCollector(viewModel, 3))
    }
}

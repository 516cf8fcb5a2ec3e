package app.viewmodel

/**
 * Loads the user's active subscription data from the repository
 * and passes it to [ResourceCollector] with key 1.
 *
 * @property viewModel The [AuthViewModel] instance that owns the state.
 */
class SubscriptionLoader(private val viewModel: AuthViewModel) {

    /**
     * Collect the subscription flow and pass it to the shared collector.
     */
    suspend fun load() {
        // Suspends until the subscription flow completes; collect runs in the caller's coroutine,
        // so code after load() waits for it.
        viewModel.userRepository.getActiveSubscription()
            .collect(ResourceCollector(viewModel, 1))
    }
}

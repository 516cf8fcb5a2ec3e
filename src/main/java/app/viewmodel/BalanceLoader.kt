package app.viewmodel

/**
 * Loads the user's account balance from the repository
 * and passes it to [ResourceCollector] with key 2.
 *
 * @property viewModel The [AuthViewModel] instance that owns the state.
 */
class BalanceLoader(private val viewModel: AuthViewModel) {

    /**
     * Returns only when the balance flow completes or the caller is cancelled.
     */
    suspend fun load() {
        // Key 2 selects the balance slot in ResourceCollector.
        viewModel.homeRepository.getBalance()
            .collect(ResourceCollector(viewModel, 2))
    }
}

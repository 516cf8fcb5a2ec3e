package app.viewmodel

/**
 * Loads the user's profile data from the repository
 * and passes it to [ResourceCollector] with key 6.
 *
 * @property viewModel The [AuthViewModel] instance that owns the state.
 */
class UserProfileLoader(private val viewModel: AuthViewModel) {

    /**
     * Suspends until the profile flow completes; results go to ResourceCollector under key 6.
     */
    suspend fun load() {
        viewModel.userRepository.getUserProfile()
            .collect(ResourceCollector(viewModel, 6))
    }
}

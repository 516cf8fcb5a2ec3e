package app.viewmodel

/**
 * Loads the user info from the repository
 * and stores it in the view model's `userInfo`.
 *
 * Does not use [ResourceCollector] because `getUserInfo()` returns
 * the entity directly rather than a `Flow`.
 *
 * @property viewModel The [AuthViewModel] instance owning the state.
 */
class UserInfoLoader(private val viewModel: AuthViewModel) {

    /**
     * Assigns once, with no loading or error state. Anything getUserInfo() throws propagates to
     * the caller.
     */
    suspend fun load() {
        viewModel.userInfo.value = viewModel.userRepository.getUserInfo()
    }
}

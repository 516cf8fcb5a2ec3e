package app.viewmodel

/**
 * Marks the phone number as loading, loads the user's phone numbers from the
 * repository and passes them to [ResourceCollector] with key 5.
 *
 * @property viewModel The [AuthViewModel] instance that owns the state.
 */
class PhoneNumberLoader(private val viewModel: AuthViewModel) {

    /**
     * Loading is raised before collecting so observers see it before the first result arrives.
     */
    suspend fun load() {
        // Nothing here lowers it.
        viewModel.phoneNumberLoading.emit(true)
        viewModel.homeRepository.getPhoneNumber()
            .collect(ResourceCollector(viewModel, 5))
    }
}

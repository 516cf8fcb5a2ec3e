/*
 * Loads eSIM details into the view model's eSimDetailsState. It sets a loading value, awaits the
 * repository call, and then stores either a success value or an error state built from the
 * failure. A ServerError with code 404 becomes NoEsimAvailableState, and any other ServerError
 * keeps its own message.
 */
package app.esim.viewmodel

import com.quadevan.app.utils.model.NetworkException

suspend fun fetchESimDetailsCoroutine(viewModel: ESimViewModel) {
    viewModel.eSimDetailsState.value = ESimDetailsLoading
    val result = viewModel.repository.getESimDetails()

    result.onSuccess {
        viewModel.eSimDetailsState.value = ESimDetailsSuccess(it)
    }.onFailure {
        val errorMsg = when (it) {
            is NetworkException.Timeout ->
                "Connection timed out. Please check your internet connection and try again."

            is NetworkException.NoInternet ->
                "No internet connection available. Please check your connection and try again."

            is NetworkException.ServerError -> {
                if (it.code == 404) {
                    // ✅ Special case for No eSIM
                    viewModel.eSimDetailsState.value =
                        NoEsimAvailableState(it.message.toString())
                } else {
                    // ✅ General server error
                    viewModel.eSimDetailsState.value =
                        ESimDetailsError(it.message ?: "Server error occurred.")
                }
                // ❗ Don’t continue to the general Error state block below
                return@onFailure
            }

            else -> "Something went wrong. Please try again."
        }
        // This line runs only for Timeout, NoInternet and other failures, because the ServerError
        // branch returns from the onFailure lambda before reaching it.
        viewModel.eSimDetailsState.value = ESimDetailsError(errorMsg.toString())
    }

}

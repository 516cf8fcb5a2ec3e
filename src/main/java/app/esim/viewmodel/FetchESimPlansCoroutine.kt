/*
 * Fills plansState in three steps: loading, then PlansLoaded on success or ErrorState on failure,
 * with fallback text when the error message is null.
 */
package app.esim.viewmodel

suspend fun fetchESimPlansCoroutine(viewModel: ESimViewModel) {
    viewModel.plansState.value = LoadingState
    val result = viewModel.repository.getESimPlans()

    result.onSuccess { plans ->
        viewModel.plansState.value = PlansLoaded(plans)
    }

    result.onFailure { error ->
        viewModel.plansState.value = ErrorState(error.message ?: "Unknown error occurred")

    }
}

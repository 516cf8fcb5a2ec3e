package app.esim.viewmodel

import android.util.Log

suspend fun fetchESimUsageCoroutine(viewModel: ESimViewModel) {
    viewModel.eSimUsageState.value = ESim.ESimUsageState.Loading
    // On failure the exception is logged and its message, or a fallback when null, becomes the
    // error state.
    val result = viewModel.repository.getESimUsage()
    result.onSuccess {
        viewModel.eSimUsageState.value = ESim.ESimUsageState.Success(it)
    }.onFailure {
        Log.e("ESimViewModel", "Failed to fetch eSIM usage", it)
        viewModel.eSimUsageState.value = ESim.ESimUsageState.Error(it.message ?: "Unknown error occurred")
    }
}

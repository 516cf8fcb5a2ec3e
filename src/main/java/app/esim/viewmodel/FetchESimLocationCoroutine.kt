package app.esim.viewmodel

import android.util.Log

suspend fun fetchESimLocationCoroutine(viewModel: ESimViewModel) {
    viewModel.eSimLocationState.value = ESim.ESimLocationState.Loading
    // On failure the exception is logged and its message, or a fallback when null, becomes the
    // error state.
    val result = viewModel.repository.getESimLocation()
    result.onSuccess {
        viewModel.eSimLocationState.value = ESim.ESimLocationState.Success(it)
    }.onFailure {
        Log.e("ESimViewModel", "Failed to fetch eSIM location", it)
        viewModel.eSimLocationState.value = ESim.ESimLocationState.Error(it.message ?: "Unknown error occurred")
    }
}

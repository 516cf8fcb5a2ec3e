/*
 * Sets eSimLocationState to loading and awaits the repository. It then stores the result, or logs
 * the failure and stores an error with a fallback message.
 */
package app.esim.viewmodel

import android.util.Log

suspend fun fetchESimLocationCoroutine(viewModel: ESimViewModel) {
    viewModel.eSimLocationState.value = LocationLoading
    val result = viewModel.repository.getESimLocation()
    result.onSuccess {
        viewModel.eSimLocationState.value = LocationSuccess(it)
    }.onFailure {
        Log.e("ESimViewModel", "Failed to fetch eSIM location", it)
        viewModel.eSimLocationState.value = LocationError(it.message ?: "Unknown error occurred")
    }
}

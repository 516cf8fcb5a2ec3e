/*
 * Reports eSIM usage through the view model's _uiEvent rather than a dedicated state: LoadingEvent
 * first, then UsageSuccess or a logged UsageError with fallback text.
 */
package app.esim.viewmodel

import android.util.Log

suspend fun fetchESimUsageCoroutine(viewModel: ESimViewModel) {
    viewModel._uiEvent.value = LoadingEvent
    val result = viewModel.repository.getESimUsage()
    result.onSuccess {
        viewModel._uiEvent.value = UsageSuccess(it)
    }.onFailure {
        Log.e("ESimViewModel", "Failed to fetch eSIM usage", it)
        viewModel._uiEvent.value = UsageError(it.message ?: "Unknown error occurred")
    }
}

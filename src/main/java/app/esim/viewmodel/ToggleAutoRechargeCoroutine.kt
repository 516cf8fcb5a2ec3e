/*
 * Suspend block that toggles auto-recharge, moving the view model's state from loading to success
 * or error and reloading the eSIM after a success.
 */
package app.esim.viewmodel

import android.util.Log
import kotlinx.coroutines.CoroutineScope

class ToggleAutoRechargeCoroutine(
    val viewModel: ESimViewModel,
    val enabled: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Update UI state to Processing
        viewModel._autoRechargeState.value = AutoRechargeLoading

        // The repository returns a Result, and a successful call whose response has success false
        // is still reported as an error.
        viewModel.repository.toggleAutoRecharge(enabled)
            .onSuccess { response ->
                if (response.success) {
                    viewModel._autoRechargeState.value = AutoRechargeSuccess(response)
                    viewModel.loadESim()
                } else {
                    // The failure text comes first, then the message, then a fixed fallback.
                    val errorMessage = response.failure ?: response.message ?: "Failed to enable auto-recharge"
                    viewModel._autoRechargeState.value = AutoRechargeError(errorMessage)
                }
            }
            .onFailure { e ->
                Log.e("ESimViewModel", "Failed to set eSIM auto-recharge", e)
                viewModel._autoRechargeState.value = AutoRechargeError(e.message ?: "Unknown error occurred")
            }
    }
}

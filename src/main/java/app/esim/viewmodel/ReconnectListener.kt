package app.esim.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Retries the purchase of [productId] once the billing client has reconnected. */
class ReconnectListener(
    val viewModel: ESimViewModel,
    val activity: FragmentActivity,
    val productId: String,
    val pendingIndex: Int,
) {
    fun onReconnected() {
        viewModel.viewModelScope.launch { queryProductCoroutine(productId, viewModel, activity) }
    }
}

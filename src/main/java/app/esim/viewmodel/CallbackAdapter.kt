package app.esim.viewmodel

import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.launch

// Purchase listener of the eSIM view model's BillingClient. (The R8 merge also held library
// callbacks of navigation, Material, Firebase, datatransport, okhttp and Gson here; those
// libraries build their own, so only the app's role is kept.)
class CallbackAdapter(
    val target: Any,
    val kind: Int
) : PurchasesUpdatedListener {

    /**
     * Only valid when target is the ESimViewModel.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val viewModel = target as ESimViewModel
        // An OK result with a null purchase list goes to the failure branch. It is reported as a
        // PurchaseError with the debug message.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Process successful purchases
            purchases.forEach { purchase ->
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // Check if we've already processed this purchase
                    if (!viewModel.processedTokens.contains(purchase.purchaseToken)) {
                        // The token is recorded before verification is launched. A repeated
                        // callback for the same purchase is then skipped, even while the first
                        // verification is still running.
                        viewModel.processedTokens.add(purchase.purchaseToken)
                        // Launch a coroutine to handle the purchase
                        viewModel.viewModelScope.launch {
                            viewModel.verifyPurchase(purchase)
                        }
                    }
                }
            }
        } else {
            // Handle purchase failure
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    // Cancellation gets its own state, separate from real failures, so it is not
                    // shown as an error.
                    viewModel.purchaseState.postValue(CancelledPurchaseState)
                }
                else -> {
                    viewModel.purchaseState.postValue(
                        PurchaseError("Purchase failed: ${billingResult.debugMessage}")
                    )
                }
            }

        }
    }
}

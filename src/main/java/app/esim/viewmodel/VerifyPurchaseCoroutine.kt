/*
 * Checks a completed Play purchase with the backend and, on approval, acknowledges it and reloads
 * the plans. It posts LoadingEvent to purchaseState and sends the first product id and the
 * purchase token to the repository. It then posts either SuccessWithPurchase or PurchaseError, and
 * any exception, including one from the repository call, also becomes a PurchaseError.
 */
package app.esim.viewmodel

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase

suspend fun verifyPurchaseCoroutine(
    viewModel: ESimViewModel,
    purchase: Purchase
) {
    viewModel.purchaseState.postValue(LoadingEvent)

    try {
        // Only the first product of the purchase is verified; an empty products list throws here
        // and is caught below.
        val productId = purchase.products[0]
        val purchaseToken = purchase.purchaseToken

        // Verify the purchase with the backend
        val verificationResult = viewModel.repository.verifyGoogleESimPurchase(
            productId,
            purchaseToken
        )

        when (verificationResult) {
            is com.quadevan.app.utils.model.NetworkResources.Success -> {
                if (verificationResult.data?.success == true) {
                    // Backend verification successful - acknowledge the purchase
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()

                // Acknowledgement starts only after backend success, with its result sent to
                // MultiCallbackAdapter; the success state is posted without waiting for that
                // result.
                viewModel.billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams,
                    MultiCallbackAdapter(0)
                )
                    viewModel.purchaseState.postValue(SuccessWithPurchase(verificationResult.data))

                    viewModel.loadPlans()
                } else {
                    // Backend verification failed
                    val errorMsg = verificationResult.data?.failure ?: "Backend verification failed"
                    viewModel.purchaseState.postValue(PurchaseError(errorMsg))
                }
            }
            is com.quadevan.app.utils.model.NetworkResources.Error -> {
                viewModel.purchaseState.postValue(PurchaseError(verificationResult.message.toString()))
            }
            else -> {
                viewModel.purchaseState.postValue(PurchaseError("Unknown error during verification"))
            }

        }

    } catch (e: Exception) {
        viewModel.purchaseState.postValue(PurchaseError("Exception during verification: ${e.message}"))
    }
}

/*
 * Receives the answer to a Play Billing product-details query and turns it into a purchase
 * attempt. When the query succeeds with at least one product, it builds BillingFlowParams for the
 * first product and launches the billing flow on the given activity through the view model's
 * billingClient. For a product with subscription offers, it adds the first offer's token. Each
 * failure is logged and posted to purchaseState as a PurchaseError: a failed query, an empty list,
 * a finishing or destroyed activity, a non-OK launch result, or an exception. A successful launch
 * posts nothing here, because Play Billing reports the purchase outcome to the client's
 * purchases-updated listener.
 */
package app.esim.viewmodel

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

class ProductPurchaseCallback(
      private val  activity: FragmentActivity,
      private val  viewModel: ESimViewModel,
      private val  productId: String
    ) : ProductDetailsResponseListener {


        /**
         * The billing client calls this with the query outcome. Every error is posted with
         * postValue, which LiveData accepts from any thread.
         */
        override fun onProductDetailsResponse(
            billingResult: BillingResult,
            productDetailsList: MutableList<ProductDetails>
        ) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                if (productDetailsList.isNotEmpty()) {
                    // Only the first product is used; queryProductCoroutine asks for a single
                    // productId, so the list is expected to hold one entry.
                    val productDetails = productDetailsList[0]

                    try {
                        // Create the billing flow params
                        val productDetailsParamsList = if (productDetails.subscriptionOfferDetails != null) {
                            // For subscription products the first offer's token is used; if the
                            // offer list is empty, the token falls back to an empty string.
                            val offerToken = productDetails.subscriptionOfferDetails
                                ?.firstOrNull()?.offerToken ?: ""
                            listOf(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .setOfferToken(offerToken)
                                    .build()
                            )
                        } else {
                            // Products without subscription offers, such as the INAPP type
                            // requested by queryProductCoroutine, are launched without an offer
                            // token.
                            listOf(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                            )
                        }

                        val billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .build()

                        // Verify activity is still valid before launching billing flow
                        if (activity.isFinishing || activity.isDestroyed) {
                            // The check comes after the params are built but before
                            // launchBillingFlow, which needs a live activity; returning here skips
                            // the launch entirely.
                            Log.e("ESimViewModel", "attemptPurchase: Activity is no longer valid")
                            viewModel.purchaseState.postValue(
                                PurchaseError("Cannot launch purchase - activity is no longer valid")
                            )
                            return
                        }

                        // The launch sits inside the try block, so anything the billing client
                        // throws is reported as a PurchaseError by the catch below instead of
                        // escaping the callback.
                        val launchResult = viewModel.billingClient.launchBillingFlow(activity, billingFlowParams)

                        if (launchResult.responseCode != BillingClient.BillingResponseCode.OK) {
                            Log.e("ESimViewModel", "attemptPurchase: Failed to launch billing flow - code: ${launchResult.responseCode}, debug: ${launchResult.debugMessage}")
                            // Maps known launch response codes to user-facing texts. For example,
                            // USER_CANCELED yields the cancellation text, while an unmapped code
                            // falls to else and carries the debug message.
                            val errorMsg = when (launchResult.responseCode) {
                                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "Billing is unavailable. Please check Google Play Store app."
                                BillingClient.BillingResponseCode.USER_CANCELED -> "Purchase cancelled by user."
                                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "Google Play service disconnected. Please try again."
                                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "Item is unavailable for purchase."
                                BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "Developer error: ${launchResult.debugMessage}"
                                BillingClient.BillingResponseCode.ERROR -> "Error with Google Play Store: ${launchResult.debugMessage}"
                                BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "Feature not supported on this device."
                                BillingClient.BillingResponseCode.SERVICE_TIMEOUT  -> "Google Play service timeout. Please try again."
                                else -> "Failed to launch billing flow: ${launchResult.debugMessage}"
                            }
                            viewModel.purchaseState.postValue(PurchaseError(errorMsg))
                        }

                    } catch (e: Exception) {
                        // Covers exceptions thrown while building the params or launching the
                        // flow, and reports the exception's message.
                        Log.e("ESimViewModel", "attemptPurchase: Exception during launch billing flow", e)
                        viewModel.purchaseState.postValue(
                            PurchaseError("Exception launching billing flow: ${e.message}")
                        )
                    }
                } else {
                    // An OK response with an empty list means Play returned no product for this
                    // productId.
                    Log.e("ESimViewModel", "attemptPurchase: Product not found for productId: $productId")
                    viewModel.purchaseState.postValue(
                        PurchaseError("Product not found in Google Play Store")
                    )
                }
            } else {
                Log.e("ESimViewModel", "attemptPurchase: Failed to query product details - code: ${billingResult.responseCode}, debug: ${billingResult.debugMessage}")
                // The query-failure mapping names only three codes; any other code, for example
                // ITEM_UNAVAILABLE, gets the generic text with the debug message.
                val errorMsg = when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "Billing is unavailable. Please check Google Play Store app."
                    BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "Google Play service disconnected. Please try again."
                    BillingClient.BillingResponseCode.SERVICE_TIMEOUT  -> "Google Play service timeout. Please try again."
                    else -> "Failed to query product: ${billingResult.debugMessage}"
                }
                viewModel.purchaseState.postValue(PurchaseError(errorMsg))
            }
        }
    }

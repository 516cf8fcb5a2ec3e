/*
 * Turns the billing library's asynchronous product-details callback into a coroutine result. On OK
 * it resumes the waiting coroutine with a map from product id to price info. On any other code it
 * resumes with an exception that carries the library's debug message.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.quadevan.app.data.userInfoData.repository.UserRepositoryImpl
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PriceInfoListener(private val continuation: CancellableContinuation<Any?>) :
    ProductDetailsResponseListener {
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>,
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Only the first offer's first pricing phase is read, and a missing level at any step
            // yields "N/A". If a product id appears twice, the later entry wins.
            val priceMap = productDetailsList.associate { productDetails ->
                productDetails.productId to UserRepositoryImpl.BillingPriceInfo(
                    formattedPrice = productDetails.subscriptionOfferDetails?.firstOrNull()
                        ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.formattedPrice ?: "N/A",
                    priceCurrencyCode = productDetails.subscriptionOfferDetails?.firstOrNull()
                        ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.priceCurrencyCode ?: "N/A"
                )
            }
            // An OK response with an empty list resumes with an empty map.
            continuation.resume(priceMap)
        } else {
            continuation.resumeWithException(Exception(billingResult.debugMessage))
        }
    }
}

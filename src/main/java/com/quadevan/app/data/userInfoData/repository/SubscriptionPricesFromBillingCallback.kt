/*
 * Turns queried product details into a map from product id to display price and currency code,
 * then resumes the waiting coroutine with that map. Each product's price is read from the first
 * pricing phase of its first offer. Missing data becomes "N/A".
 */
package com.quadevan.app.data.userInfoData.repository

import com.android.billingclient.api.ProductDetails
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SubscriptionPricesFromBillingCallback(
    private val continuation: Continuation<Map<String, UserRepositoryImpl.BillingPriceInfo>>,
    private val resultMap: MutableMap<String, UserRepositoryImpl.BillingPriceInfo>
) : (List<ProductDetails>) -> Unit {
    override fun invoke(productDetailsList: List<ProductDetails>) {
        for (productDetails in productDetailsList) {
            // Any null or empty step in this chain yields null.
            val formattedPrice = productDetails.subscriptionOfferDetails
                ?.firstOrNull()
                ?.pricingPhases
                ?.pricingPhaseList
                ?.firstOrNull()
                ?.formattedPrice

            val currencyCode = productDetails.subscriptionOfferDetails
                ?.firstOrNull()
                ?.pricingPhases
                ?.pricingPhaseList
                ?.firstOrNull()
                ?.priceCurrencyCode

            // A repeated productId overwrites the earlier entry. Entries already in resultMap
            // remain.
            resultMap[productDetails.productId] = UserRepositoryImpl.BillingPriceInfo(
                formattedPrice = formattedPrice ?: "N/A",
                priceCurrencyCode = currencyCode ?: "N/A"
            )
        }
        // Resumes with the caller's own mutable map; an empty list resumes it unchanged.
        continuation.resume(resultMap)
    }
}

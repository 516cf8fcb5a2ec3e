/*
 * Asks the billing library for the price of the user's subscription product and suspends until the
 * asynchronous query answers. If the shared billing client is not connected, the coroutine fails
 * at once. Otherwise a single subscription-type query is built and PriceInfoListener is given the
 * continuation to resume. The Any? result is cast to a map from product id to price info.
 */
package com.quadevan.app.data.userInfoData.repository

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import app.billing.PriceInfoListener
import app.billing.SubscriptionBilling

internal class GetActiveSubscriptionBillingPrices(
    private val repository: UserRepositoryImpl,
    private val subscriptionEntity: List<UserActiveSubscriptionEntity>
) {
    /**
     * The cast is unchecked because the coroutine is typed Any?, so the result depends on what
     * PriceInfoListener resumes with. An empty subscriptionEntity list throws at index 0 before
     * anything is queried.
     */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(): Map<String, UserRepositoryImpl.BillingPriceInfo> =
        suspendCancellableCoroutine<Any?> { continuation ->
            // The app's billing client is the shared SubscriptionBilling one; isReady tells
            // whether it is connected.
            val billingClient = SubscriptionBilling.billingClient
            // Only the first subscription's product is queried
            val subscriptionIds = listOf(subscriptionEntity[0].googleId)
            if (!billingClient.isReady) {
                continuation.resumeWithException(Exception("BillingClient not connected"))
                // Returning here keeps the already-failed continuation from also receiving a query
                // result.
                return@suspendCancellableCoroutine
            }

            // With one id this builds a one-element product list, each product typed as a
            // subscription.
            val productList = subscriptionIds.map { id ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            }

            val queryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            // The coroutine stays suspended until the listener resumes it.
            billingClient.queryProductDetailsAsync(queryParams, PriceInfoListener(continuation))
        } as Map<String, UserRepositoryImpl.BillingPriceInfo>
}

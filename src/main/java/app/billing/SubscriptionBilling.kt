/*
 * Holds a shared billing client for subscription products and receives its purchase updates.
 * billingClient is lateinit, so it must be assigned before queryProductDetails is called or before
 * AppUtils reconnects it. Reading it earlier throws UninitializedPropertyAccessException.
 */
package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams

object SubscriptionBilling : PurchasesUpdatedListener {

    lateinit var billingClient: BillingClient

    fun queryProductDetails(productIds: List<String>, callback: (List<ProductDetails>) -> Unit) {
        // Every id is queried as a subscription, so an in-app product id will not match.
        val products = productIds.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        // The billing result is dropped, and the callback receives only the product list, on the
        // library's callback thread.
        billingClient.queryProductDetailsAsync(params) { _, productDetailsList -> callback(productDetailsList) }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
            }
        } else {
            billingResult.responseCode
        }
    }
}

package app.buynumber.support

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.quadevan.app.presentation.fragments.buyNumber.fragments.BuyNumberFragment

/**
 * Callback to handle billing client connection state: once connected it queries the selected
 * subscription's product details; after a disconnect it retries up to the fragment's maxRetryCount.
 */
class SubscriptionDetailsSetupListener(
    private val fragment: BuyNumberFragment
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Any result other than OK ends here without a banner or retry.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Queries one subscription product; selectedSubscription must be set before connecting
            // or this throws.
            val productList = listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(fragment.selectedSubscription.googleId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )

            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            // billingClient must still be set when this callback arrives, or the !! throws.
            fragment.billingClient!!.queryProductDetailsAsync(
                queryProductDetailsParams,
                fragment.purchaseListener
            )
        }
    }

    override fun onBillingServiceDisconnected() {
        // Retry the connection a limited number of times
        if (fragment.pollingCount < fragment.maxRetryCount) {
            // pollingCount is shared with the fragment, so the retry budget does not reset between
            // connections unless the fragment resets it.
            fragment.pollingCount++
            fragment.billingClient!!.startConnection(this)
        } else {
            // Once pollingCount reaches maxRetryCount, reconnection stops and only a banner is shown.
            fragment.showBanner("Unable to connect to billing service. Please try again later.")
        }
    }
}

/*
 * Handles the billing client's callbacks for the buy-number screen. Each product in a details
 * response starts a billing flow on the fragment's activity. A purchase update either sends
 * purchased tokens to the plan view model for verification or shows a short toast naming the
 * failure. Everything it reads lives on the fragment: the billing client, the attempt count, the
 * selected plan and the view model. These must be set before the callbacks fire.
 */
package app.buynumber.support

import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.quadevan.app.presentation.fragments.buyNumber.fragments.BuyNumberFragment

class BillingUpdateListener(
    private val fragment: BuyNumberFragment
) : PurchasesUpdatedListener, AcknowledgePurchaseResponseListener,
    ProductDetailsResponseListener {

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        billingResult.responseCode
    }

    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        val fragment = this.fragment
        // Each product in the list launches its own billing flow, so a list of two products opens
        // the purchase screen twice.
        for (productDetails in productDetailsList) {
            val subscriptionOfferDetails = productDetails.subscriptionOfferDetails
            var productDetailsParams: BillingFlowParams.ProductDetailsParams? = null
            // Only the first subscription offer's token is taken, and the details params are built
            // only when that token exists.
            val token = subscriptionOfferDetails?.get(0)?.offerToken
            if (token != null) {
                productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(token)
                    .build()
            }
            val paramsList = listOf(productDetailsParams)
            // The fragment's attempt count is passed as text as the account id attached to the
            // purchase, so a count of 3 is sent as "3".
            val build = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(fragment.attemptCount.toString())
                .setProductDetailsParamsList(paramsList)
                .build()
            // requireActivity throws when the fragment is detached, so the fragment must still be
            // attached when the details arrive.
            fragment.billingClient!!.launchBillingFlow(fragment.requireActivity(), build)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase?>?) {
        val fragment = this.fragment
        // On OK with a list, each purchase whose state equals 1 is verified with the selected
        // plan's googleId and that purchase's token. Other states are skipped, and the method
        // returns without a toast.
        if (billingResult.responseCode == BillingResponseCode.OK && list != null) {
            for (purchase in list) {
                if (purchase!!.purchaseState == 1) {
                    val viewModel = fragment.planViewModel
                    val str = fragment.selectedSubscription.googleId
                    val purchaseToken = purchase.purchaseToken
                    viewModel.verifyGoogleSubscription(str, purchaseToken)
                }
            }
            return
        }
        // Each known failure code has its own toast, shown only while the fragment is added. Any
        // other code, including OK with a null list, falls through to the generic "Subscription
        // error" toast.
        if (billingResult.responseCode == BillingResponseCode.ITEM_ALREADY_OWNED) {
            if (fragment.isAdded) {
                Toast.makeText(fragment.requireActivity(), "Already subscribed", Toast.LENGTH_SHORT).show()
                return
            }
        } else if (billingResult.responseCode == BillingResponseCode.USER_CANCELED) {
            if (fragment.isAdded) {
                Toast.makeText(fragment.requireActivity(), "Subscription canceled", Toast.LENGTH_SHORT).show()
                return
            }
        } else if (billingResult.responseCode == BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            if (fragment.isAdded) {
                Toast.makeText(fragment.requireActivity(), "Feature not supported", Toast.LENGTH_SHORT).show()
                return
            }
        } else if (billingResult.responseCode == BillingResponseCode.BILLING_UNAVAILABLE) {
            if (fragment.isAdded) {
                Toast.makeText(fragment.requireActivity(), "Billing unavailable", Toast.LENGTH_SHORT).show()
                return
            }
        } else if (billingResult.responseCode == BillingResponseCode.NETWORK_ERROR) {
            if (fragment.isAdded) {
                Toast.makeText(fragment.requireActivity(), "Network error", Toast.LENGTH_SHORT).show()
                return
            }
        } else if (fragment.isAdded) {
            Toast.makeText(fragment.requireActivity(), "Subscription error", Toast.LENGTH_SHORT).show()
        }
    }
}

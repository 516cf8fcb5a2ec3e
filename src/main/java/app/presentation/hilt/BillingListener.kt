/*
 * Receives Play Billing callbacks for the subscription screen: purchase updates and
 * acknowledgement responses. Each purchased item in a successful update goes to the fragment's
 * plan view model for server verification. Handler block 2 starts acknowledgement once that
 * verification succeeds, and passes this object as the response listener.
 */
package app.presentation.hilt

import app.selectnumber.SelectNumberViewModel
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment

class BillingListener(private val fragment: ManageSubscriptionFragment) :
    PurchasesUpdatedListener,
    AcknowledgePurchaseResponseListener {
    override fun onPurchasesUpdated(
        billingResult: BillingResult, purchases: MutableList<Purchase>?
    ) {
        // Handle purchases from the result
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Iterate through the list of purchases
            for (purchase in purchases) {
                // Pending or unspecified purchases are skipped; only PURCHASED ones are sent for
                // verification.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {

                    val selNumberViewModel: SelectNumberViewModel =
                        fragment.planViewModel
                    // The product id comes from the subscription stored on the fragment by handler
                    // block 1, not from the purchase, so that value must be set before a purchase
                    // arrives.
                    val productId = fragment.userActiveSubscriptionInfo.googleId
                    val token = purchase.purchaseToken
                    selNumberViewModel.verifyGoogleSubscription(productId, token)
                }
            }
        } else {
            billingResult.responseCode
        }
    }

    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {

            }
            else -> {

            }
        }

    }

}

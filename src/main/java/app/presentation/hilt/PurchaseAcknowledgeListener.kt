/*
 * Acknowledges one subscription purchase once the fragment's billing client finishes connecting.
 * On a successful setup it builds acknowledge params from the purchase token and sends them, with
 * the fragment's billingListener receiving the result. Any other response code leaves the purchase
 * unacknowledged.
 */
package app.presentation.hilt

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.quadevan.app.data.selectNumberData.network.model.GoogleSubPurchase
import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment

class PurchaseAcknowledgeListener(private val purchase: GoogleSubPurchase, private val fragment: ManageSubscriptionFragment) :
    BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.token)
                .build()
            // billingClient must still be non-null when setup finishes, or the !! throws
            // NullPointerException.
            fragment.billingClient!!.acknowledgePurchase(params, fragment.billingListener)
        }
    }

    override fun onBillingServiceDisconnected() {}
}

/*
 * Resumes a purchase once the billing connection started for it finishes setup. On a zero response
 * code it acknowledges the stored purchase token through the fragment's billing client, then asks
 * the plan view model to buy the fragment's selected number on the selected plan. A disconnection,
 * or any other setup code, does nothing.
 */
package app.buynumber.support

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.quadevan.app.data.selectNumberData.network.model.GoogleSubPurchase
import com.quadevan.app.presentation.fragments.buyNumber.fragments.BuyNumberFragment

class BillingSetupListener(
    private val purchase: GoogleSubPurchase,
    private val fragment: BuyNumberFragment
) : BillingClientStateListener {

    override fun onBillingServiceDisconnected() {}

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == 0) {
            val build = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(this.purchase.token).build()
            this.fragment.billingClient!!.acknowledgePurchase(build, this.fragment.purchaseListener)
            val viewModel = this.fragment.planViewModel
            val phoneNumber = this.fragment.selectedNumber.phone_number
            val planNameEn = this.fragment.selectedSubscription.planNameEn
            viewModel.purchaseNumber(phoneNumber, planNameEn)
        }
    }
}

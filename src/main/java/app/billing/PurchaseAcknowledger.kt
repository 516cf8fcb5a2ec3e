/*
 * Acknowledges purchases as soon as the billing library reports them. Constructing the class
 * builds the client with this object as its purchase listener and starts the connection. Each
 * update then sends an acknowledgement for every completed purchase that is not yet acknowledged.
 */
package app.billing

import android.app.Application
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

class PurchaseAcknowledger(private val application: Application) : PurchasesUpdatedListener {

    /**
     * Set only by the connection listener in init.
     */
    private var connected = false
    private val billingClientLazy = lazy { BillingClient.newBuilder(application).enablePendingPurchases().setListener(this).build() }

    init {
        // Reading value here forces the lazy client right away, so the client exists from
        // construction on.
        billingClientLazy.value.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                connected = true
            }

            override fun onBillingServiceDisconnected() {
                connected = false
            }
        })
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // A non-OK result, such as a cancelled flow, or a null list leaves everything untouched.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases)
                // Pending purchases and ones already acknowledged are skipped, so repeated updates
                // do not acknowledge a purchase twice.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                    val acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    // The result callback is empty.
                    billingClientLazy.value.acknowledgePurchase(acknowledgePurchaseParams) { }
                }
        }

    }
}

package app.esim.viewmodel

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult

// Stateless acknowledgement callback of the eSIM purchase. (The R8 merge also held library
// callbacks of Compose, Material, Crashlytics, Firebase and Gson here; those libraries build their
// own, so only the app's role is kept.)
class MultiCallbackAdapter(
    val kind: Int
) : AcknowledgePurchaseResponseListener {

    /**
     * Response code 0 is BillingResponseCode.OK. Only non-OK acknowledgements are logged, under
     * the ESimViewModel tag.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode != 0) {
            Log.e("ESimViewModel", "Failed to acknowledge purchase: " + billingResult.debugMessage)
        }
    }
}

/*
 * Reacts only to billing setup results: a successful connection calls the reconnect listener, and
 * every other result is ignored.
 */
package callbacks

import app.esim.viewmodel.ESimViewModel
import app.esim.viewmodel.ReconnectListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/**
 * Connection listener of the eSIM view model's BillingClient; once connected it lets [listener]
 * retry the purchase that found the client not ready.
 */
class ClientStateListener(
    val kind: Int,
    private val listener: ReconnectListener?,
    private val viewModel: ESimViewModel,
) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Any other response code, or a null listener, leaves the pending purchase untouched.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) listener?.onReconnected()
    }

    /**
     * A dropped connection triggers no reconnect here.
     */
    override fun onBillingServiceDisconnected() {}
}

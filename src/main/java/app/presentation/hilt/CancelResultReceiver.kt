/*
 * Turns each cancellation result from the fragment's view model into UI feedback. While the
 * request runs it shows the loading dialog shared through AppUtils. On success it shows a toast,
 * logs an analytics event and navigates to the subscription-management screen. Otherwise it shows
 * a toast with the server's failure text or the error message. The receiver keeps no state of its
 * own, and the dialog reference it clears is the shared one in AppUtils.
 */
package app.presentation.hilt

import android.os.Bundle
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import app.billing.AppUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.userProfile.fragments.CancelSubscriptionFragment
import com.quadevan.app.utils.model.NetworkResources
import com.quadevan.app.utils.model.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

internal class CancelResultReceiver(private val fragment: CancelSubscriptionFragment) : FlowCollector<NetworkResources<NetworkResponse>> {
    override suspend fun emit(value: NetworkResources<NetworkResponse>) {
        val r = value
        val f = fragment
        when (r) {
            is NetworkResources.Loading -> {
                if (r.isLoading) AppUtils.showLoadingDialog(f.requireContext())
                else {
                    // Dismisses the dialog only if it is still showing and attached to a window,
                    // then clears the shared reference in every case.
                    if (AppUtils.loadingDialog != null && AppUtils.loadingDialog?.isShowing == true && AppUtils.loadingDialog?.window != null) AppUtils.loadingDialog?.dismiss()
                    AppUtils.loadingDialog = null
                }
            }
            is NetworkResources.Success -> {
                val data = r.data
                if (data?.success == true) {
                    Toast.makeText(f.requireContext(), "Subscription cancelled successfully", Toast.LENGTH_SHORT).show()
                    // Log analytics
                    FirebaseAnalytics.getInstance(f.requireActivity()).logEvent("and_cancel_sub", Bundle())
                    f.findNavController().navigate(R.id.manageSubscriptionFragment)
                } else Toast.makeText(f.requireContext(), data?.failure ?: "Cancellation failed", Toast.LENGTH_SHORT).show()
            }
            is NetworkResources.Error -> Toast.makeText(f.requireContext(), r.message, Toast.LENGTH_SHORT).show()
        }
    }
}

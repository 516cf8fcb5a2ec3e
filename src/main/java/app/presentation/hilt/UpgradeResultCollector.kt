/*
 * Reacts to each upgrade result through the loading dialog shared in AppUtils. Loading(true) calls
 * showLoadingDialog, while Loading(false) and Error dismiss the dialog and drop its reference.
 * Success shows a short toast and refetches the active subscription, and Error also shows the
 * message in a banner when there is one.
 */
package app.presentation.hilt

import android.widget.Toast
import app.billing.AppUtils
import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

class UpgradeResultCollector(private val fragment: ManageSubscriptionFragment) :
    FlowCollector<NetworkResources<Unit>> {
    override suspend fun emit(result: NetworkResources<Unit>) {
        when (result) {
            is NetworkResources.Loading -> {
                if (result.isLoading) {
                    AppUtils.showLoadingDialog(fragment.requireContext())
                } else {
                    // dismiss is called only for a dialog that is showing and has a window, but
                    // the reference is cleared either way, so the next Loading(true) starts from
                    // null.
                    if (AppUtils.loadingDialog?.isShowing == true && AppUtils.loadingDialog?.window != null) {
                        AppUtils.loadingDialog?.dismiss()
                    }
                    AppUtils.loadingDialog = null
                }
            }

            is NetworkResources.Success -> {
                Toast.makeText(
                    fragment.requireContext(),
                    "Subscription upgraded successfully!",
                    Toast.LENGTH_SHORT
                ).show()
                // The toast comes first, then the active subscription is loaded again to show the new plan.
                fragment.viewModel.fetchActiveSubscription()
            }

            is NetworkResources.Error -> {
                if (AppUtils.loadingDialog?.isShowing == true && AppUtils.loadingDialog?.window != null) {
                    AppUtils.loadingDialog?.dismiss()
                }
                AppUtils.loadingDialog = null
                // A null message drops the dialog without showing any banner.
                result.message?.let { message -> fragment.showBanner(message) }
            }
        }
    }

}

/*
 * Renders the blocked-numbers list state. Loading shows or hides the loading dialog shared through
 * AppUtils. Success fills the adapter and picks which of two views is visible. Error shows the
 * message as a long toast. The collector keeps no state of its own, so every emission rewrites the
 * views it touches.
 */
package app.presentation.hilt

import android.view.View
import android.widget.Toast
import app.billing.AppUtils
import com.quadevan.app.data.userProfileData.local.model.UserBlockedNumbers
import com.quadevan.app.presentation.fragments.userProfile.fragments.BlockedNumbersFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

class BlockedNumbersResultCollector(private val fragment: BlockedNumbersFragment) : FlowCollector<NetworkResources<*>> {
    override suspend fun emit(value: NetworkResources<*>) {
        val result = value
        when (result) {
            is NetworkResources.Loading -> {
                if (result.isLoading) {
                    AppUtils.showLoadingDialog(fragment.requireContext())
                } else {
                    // Dismisses only a dialog that exists, is showing and has a window, then
                    // clears the shared reference either way.
                    val dialog = AppUtils.loadingDialog
                    if (dialog != null && dialog.isShowing == true && AppUtils.loadingDialog?.window != null) {
                        val d = AppUtils.loadingDialog
                        if (d != null) {
                            d.dismiss()
                        }
                    }
                    AppUtils.loadingDialog = null
                }
            }
            is NetworkResources.Success<*> -> {
                // A null or empty list shows choiceGroup and hides formContainer. A list with at
                // least one row is sent to the adapter, and the two views swap.
                val data = result.data as List<*>?
                if (!data.isNullOrEmpty()) {
                    fragment.adapter.submitList(result.data as List<UserBlockedNumbers>)
                    fragment.binding.choiceGroup.visibility = View.GONE
                    fragment.binding.formContainer.visibility = View.VISIBLE
                } else {
                    fragment.binding.choiceGroup.visibility = View.VISIBLE
                    fragment.binding.formContainer.visibility = View.GONE
                }
            }
            is NetworkResources.Error -> {
                // The message is passed to makeText as it arrives, with no null check.
                Toast.makeText(fragment.requireContext(), result.message, Toast.LENGTH_LONG).show()
            }
        }
    }
}

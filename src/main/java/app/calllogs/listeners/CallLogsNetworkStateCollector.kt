/*
 * Reacts to the view model's networkState the way the delete collector does for loading and
 * errors, and shares the single AppUtils loading dialog with it. On Success it asks the view model
 * to reload the call logs instead of editing the adapter directly.
 */
package app.calllogs.listeners

import app.billing.AppUtils
import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

class CallLogsNetworkStateCollector(
    private val fragment: CallLogsFragment
) : FlowCollector<NetworkResources<*>> {

    /**
     * Drives the shared loading dialog from network state (block results) and shows errors as a
     * banner; Success reloads the list, so a blocked row shows it.
     */
    override suspend fun emit(value: NetworkResources<*>) {
        when (value) {
            is NetworkResources.Loading -> {
                if (value.isLoading) {
                    val context = fragment.requireContext()
                    AppUtils.showLoadingDialog(context)
                } else {
                    val dialog = AppUtils.loadingDialog
                    // Only a visible dialog that is attached to a window is dismissed; the shared
                    // reference is set to null regardless.
                    if (dialog != null && dialog.isShowing && dialog.window != null) {
                        dialog.dismiss()
                    }
                    AppUtils.loadingDialog = null
                }
            }
            is NetworkResources.Error -> {
                val errorMessage = value.message
                if (errorMessage != null) {
                    CallLogsFragment.showBanner(fragment, errorMessage)
                }
            }
            is NetworkResources.Success -> fragment.viewModel.refreshCallLogs()
        }
    }
}

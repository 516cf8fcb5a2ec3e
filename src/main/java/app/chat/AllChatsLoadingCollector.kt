/*
 * Reacts to chat loading-state values. A set loading flag shows the shared loading dialog, and a
 * cleared flag dismisses and drops it. A success asks the shared view model to refresh, and errors
 * are ignored.
 */
package app.chat

import app.billing.AppUtils
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

class AllChatsLoadingCollector(
    private val fragment: AllChatsFragment
) : FlowCollector<NetworkResources<*>> {
    override suspend fun emit(value: NetworkResources<*>) {
        when (value) {
            is NetworkResources.Loading -> {
                if (value.isLoading) {
                    AppUtils.showLoadingDialog(fragment.requireContext())
                } else {
                    // Dismisses only while the dialog is visible and still has a window; the
                    // reference is cleared either way.
                    if (AppUtils.loadingDialog?.isShowing == true && AppUtils.loadingDialog?.window != null) {
                        AppUtils.loadingDialog?.dismiss()
                    }
                    AppUtils.loadingDialog = null
                }
            }
            is NetworkResources.Success -> {
                fragment.sharedViewModel.refresh()
            }
            is NetworkResources.Error -> Unit
        }
    }
}

/*
 * Handles the shared view model's load state. It toggles the shared loading dialog as the chat
 * loading collector does and ignores success. It shows an error's message on a card only when the
 * message is non-null.
 */
package app.chat

import app.billing.AppUtils
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.AllChatsFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

class AllChatsResourceCollector(
    private val fragment: AllChatsFragment
) : FlowCollector<NetworkResources<*>> {
    override suspend fun emit(value: NetworkResources<*>) {
        when (value) {
            is NetworkResources.Loading -> {
                if (value.isLoading) {
                    AppUtils.showLoadingDialog(fragment.requireContext())
                } else {
                    if (AppUtils.loadingDialog?.isShowing == true && AppUtils.loadingDialog?.window != null) {
                        AppUtils.loadingDialog?.dismiss()
                    }
                    // The reference is cleared even when nothing was dismissed, so later checks
                    // see no dialog.
                    AppUtils.loadingDialog = null
                }
            }
            is NetworkResources.Success -> Unit
            is NetworkResources.Error -> value.message?.let { fragment.showMessageCard(it) }
        }
    }
}

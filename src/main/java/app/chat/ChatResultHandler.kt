/*
 * Reacts to the shared view model's fallback result. Loading toggles the loading dialog held in
 * AppUtils, success reloads chat info for the current chat id, and an error with a message is
 * shown as a header.
 */
package app.chat

import app.billing.AppUtils
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

class ChatResultHandler(
    private val fragment: ChatMessagesFragment
) : FlowCollector<NetworkResources<*>> {
    override suspend fun emit(value: NetworkResources<*>) {
        when (value) {
            is NetworkResources.Loading -> {
                if (value.isLoading) {
                    AppUtils.showLoadingDialog(fragment.requireContext())
                } else {
                    // Dismiss runs only when the dialog is showing and still has a window. The
                    // reference is cleared in every case.
                    if (AppUtils.loadingDialog?.isShowing == true) {
                        if(AppUtils.loadingDialog?.window != null){
                            AppUtils.loadingDialog?.dismiss()
                        }
                    }
                    AppUtils.loadingDialog = null
                }
            }
            is NetworkResources.Success -> {
                fragment.messagesViewModel.getChatInfo(fragment.chatId)
            }
            is NetworkResources.Error -> {
                value.message?.let { ChatMessagesFragment.showHeader(fragment, it,false) }
            }
        }
    }
}

/*
 * Reacts to the chat loading state. Loading(true) shows the AppUtils loading dialog,
 * Loading(false) dismisses and clears it, and success asks the messages view model for this chat's
 * messages.
 */
package app.chat

import app.billing.AppUtils
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

class LoadingStateHandler(
    private val fragment: ChatMessagesFragment
) : FlowCollector<NetworkResources<*>> {
    override suspend fun emit(value: NetworkResources<*>) {
        when (value) {
            is NetworkResources.Loading -> {
                if (value.isLoading) {
                    AppUtils.showLoadingDialog(fragment.requireContext())
                } else {
                    // ChatResultHandler shares this same dialog reference, so either handler can
                    // close a dialog the other opened. isShowing and window are both checked
                    // before dismissing.
                    if (AppUtils.loadingDialog?.isShowing == true) {
                        if(AppUtils.loadingDialog?.window != null){
                            AppUtils.loadingDialog?.dismiss()
                        }
                    }
                    AppUtils.loadingDialog = null
                }
            }
            is NetworkResources.Success -> {
                fragment.messagesViewModel.getMessagesForChat(fragment.chatId)
            }
            is NetworkResources.Error -> {
            }
        }
    }
}

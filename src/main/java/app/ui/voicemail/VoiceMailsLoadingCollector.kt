package app.ui.voicemail

import app.billing.AppUtils
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that shows a loading dialog while [loadingState] reports loading.
 *
 * When loading ends the loading dialog is dismissed; errors are shown to the user.
 *
 * @property fragment The [VoiceMailsFragment] that uses this collector.
 */
class VoiceMailsLoadingCollector(
    private val fragment: VoiceMailsFragment
) : FlowCollector<NetworkResources<*>> {

    /**
     * The loading dialog is shared through AppUtils, so this collector and the group collector
     * show and dismiss the same dialog.
     */
    override suspend fun emit(value: NetworkResources<*>) {
        when (value) {
            is NetworkResources.Loading -> {
                // Show a loading dialog while loading is in progress.
                if (value.isLoading) {
                    // requireContext throws if the fragment is detached. Repeated true emissions
                    // call showLoadingDialog again each time.
                    AppUtils.showLoadingDialog(fragment.requireContext())
                } else {
                    // Dismiss the loading dialog once loading has ended.
                    if (AppUtils.loadingDialog?.isShowing == true && AppUtils.loadingDialog?.window != null) {
                        // Dismiss is only called on a dialog that is showing and still has a
                        // window.
                        AppUtils.loadingDialog?.dismiss()
                    }
                    // The reference is cleared even when no dismiss happened, so the next show
                    // starts from a new dialog.
                    AppUtils.loadingDialog = null
                }
            }

            is NetworkResources.Success -> {
                // No action on success.
            }

            is NetworkResources.Error -> {
                // Show the error message.
                value.message?.let { fragment.showCard(it) }
            }
        }
    }
}

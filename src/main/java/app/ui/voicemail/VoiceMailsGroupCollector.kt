package app.ui.voicemail

import android.widget.Toast
import app.billing.AppUtils
import app.ui.listmodels.VoicemailDateHeader
import app.ui.listmodels.VoicemailItem
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects and processes [groupedVoicemails] data, updating the UI based on the current state.
 *
 * @property fragment The [VoiceMailsFragment] instance that observes the [groupedVoicemails] state.
 */
class VoiceMailsGroupCollector(private val fragment: VoiceMailsFragment) :
    FlowCollector<NetworkResources<Int>> {

    /**
     * Processes the emitted states of [NetworkResources] for [groupedVoicemails]:
     * - [NetworkResources.Loading]: Displays or dismisses a loading indicator dialog.
     * - [NetworkResources.Success]: Removes the voicemail with the emitted id and updates the adapter
     *                               with the regrouped voicemail data.
     * - [NetworkResources.Error]: Shows a toast notification with an error message.
     *
     * @param value The current state emitted by the flow.
     */
    override suspend fun emit(value: NetworkResources<Int>) {
        // Here the Int in Success is the id of a removed voicemail, not a count.
        when (value) {

            // Show a loading dialog.
            is NetworkResources.Loading -> {
                if (value.isLoading) {
                    // This is the same shared AppUtils dialog used by the loading collector.
                    AppUtils.showLoadingDialog(fragment.requireContext())
                } else {
                    if (AppUtils.loadingDialog?.isShowing == true && AppUtils.loadingDialog?.window != null) {
                        AppUtils.loadingDialog?.dismiss()
                    }
                    AppUtils.loadingDialog = null
                }
            }

            is NetworkResources.Success -> {
                // A null id skips the list rebuild but still reports the update to the view model
                // below.
                val data = value.data
                data?.let {
                    val voicemailAdapter = fragment.voicemailAdapter
                    // Working on a copy keeps the adapter's items intact until removeAll has
                    // finished.
                    val orderedList = voicemailAdapter.items
                        .toMutableList()
                        .apply {
                            // Every entry with a matching id is dropped, including duplicates.
                            removeAll { item ->
                                item.id == it
                            }
                        }

                    // Update the internal items list
                    voicemailAdapter.items.clear()
                    // Items must hold the pruned entities, because the read collector looks up ids
                    // in this list.
                    voicemailAdapter.items.addAll(orderedList)

                    // Group the items by date
                    val groupedItems = orderedList
                        .groupBy { key ->
                            key.callDate.split(" ")[0] // Split to extract the date
                        }
                        .flatMap { (dateString, voicemails) ->
                            if (voicemails.isNotEmpty()) {
                                // The date is the text before the first space in callDate. For
                                // example, "2024-01-05 10:30" groups under "2024-01-05". Groups
                                // keep the order in which each date first appears in items.
                                listOf(VoicemailDateHeader(dateString)) + voicemails.map {
                                    VoicemailItem(
                                        it
                                    )
                                }
                            } else {
                                // groupBy never yields an empty group, so this branch is not
                                // reached.
                                emptyList()
                            }
                        }

                    // Submit the new list to the adapter
                    voicemailAdapter.submitList(groupedItems)
                }
                // This runs on every Success, even when the data is null.
                fragment.authViewModel.loadLatestVoiceMails()
            }

            // Show the error message in a toast.
            is NetworkResources.Error -> {
                // The toast is shown even when message is null.
                Toast.makeText(fragment.requireContext(), value.message, Toast.LENGTH_LONG)
                    .show()
            }
        }
    }
}

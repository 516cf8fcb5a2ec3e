package app.ui.voicemail

import android.widget.Toast
import app.ui.listmodels.VoicemailDateHeader
import app.ui.listmodels.VoicemailItem
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the read state of voicemails and updates the adapter accordingly.
 *
 * @property fragment The [VoiceMailsFragment] that uses this collector.
 */
class VoiceMailsReadCollector(private val fragment: VoiceMailsFragment) :
    FlowCollector<NetworkResources<Int>> {

    /**
     * Handles different network resource states and updates the UI:
     * - [NetworkResources.Success]: Marks the corresponding voicemail as read and updates the adapter.
     * - [NetworkResources.Error]: Displays a toast with the error message.
     * - [NetworkResources.Loading]: No UI update during loading state.
     *
     * @param value The current state of the network operation.
     */
    override suspend fun emit(value: NetworkResources<Int>) {
        // The Int in Success is the id of a voicemail that was marked read.
        when (value) {
            is NetworkResources.Error -> {
                // Show a toast on error using the error message.
                Toast.makeText(fragment.requireContext(), value.message, Toast.LENGTH_LONG).show()
            }

            is NetworkResources.Loading -> {
                // No action during loading state.
            }

            is NetworkResources.Success -> {
                // A null id leaves the list unchanged but still reloads the latest voicemails.
                val response = value.data
                response?.let {
                    val adapter = fragment.voicemailAdapter
                    val items = adapter.items
                    // Update the read status of the corresponding voicemail entity.
                    val index = items.indexOfFirst { entity -> entity.id == it }
                    // An id not found in items, for example one already removed, causes no
                    // resubmission.
                    if (index != -1) {
                        // Update the existing entity to mark it as read.
                        items[index] = items[index].copy(isSeen = true)
                        // Regroup the voicemails by date.
                        val groupedItems = items
                            .groupBy { key ->
                                key.callDate.split(" ")[0] // Split to extract the date
                            }
                            .flatMap { (dateString, voicemails) ->
                                listOf(VoicemailDateHeader(dateString)) + voicemails.map {
                                    // Unlike the group collector, this changes adapter.items in
                                    // place, so the read flag persists for later rebuilds.
                                    VoicemailItem(it)
                                }
                            }

                        // Submit the new list to the adapter
                        adapter.submitList(groupedItems)
                    }
                }
                // This is called after every Success, whether or not a matching item was found.
                fragment.authViewModel.loadLatestVoiceMails()
            }
        }
    }
}

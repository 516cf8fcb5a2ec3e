package app.ui.voicemail

import android.view.View
import app.ui.listmodels.VoicemailItem
import app.ui.listmodels.VoicemailListItem
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector for observing the list of voicemails from [voicemails] state flow in [VoiceMailsFragment].
 *
 * @param fragment The [VoiceMailsFragment] instance that provides access to UI components and data.
 */
class VoiceMailsListCollector(private val fragment: VoiceMailsFragment) :
    FlowCollector<NetworkResources<*>> {

    /**
     * Handles different states of voicemail list retrieval:
     * - [NetworkResources.Success]: Updates the adapter with new voicemail data and hides the empty-state view.
     *                               Shows the empty-state view if the list is empty.
     * - [NetworkResources.Error]: Displays an error message to the user.
     * - [NetworkResources.Loading]: No UI update during loading state.
     *
     * @param value The current state of the voicemail list.
     */
    override suspend fun emit(value: NetworkResources<*>) {
        // Every emission is handled in full, so a later Success always replaces whatever the
        // adapter showed before.
        when (value) {
            is NetworkResources.Error -> {
                // Display error message to the user.
                value.message?.let { fragment.showCard(it) }
            }

            is NetworkResources.Loading -> {
                // No action during loading state.
            }

            is NetworkResources.Success -> {
                @Suppress("UNCHECKED_CAST")
                val list = value.data as List<VoicemailListItem>?
                // A null list is treated the same as an empty one, so both show the empty-state
                // view.
                if (!list.isNullOrEmpty()) {
                    // Hide the empty-state view and show the list if data exists.
                    fragment.binding.subtitleText.visibility = View.GONE
                    fragment.binding.captionText.visibility = View.VISIBLE
                    fragment.binding.secondaryCard.visibility = View.VISIBLE

                    // Update the adapter with the new voicemail data
                    val adapter = fragment.voicemailAdapter
                    // The adapter's items hold only the entities behind VoicemailItem rows, while
                    // submitList gets the full list with headers. The group and read collectors
                    // rebuild the list from these items.
                    adapter.items.clear()
                    adapter.items.addAll(list.filterIsInstance<VoicemailItem>().map { it.entity })
                    adapter.submitList(list)
                } else {
                    // Show the empty-state view and hide the list if no data.
                    fragment.binding.subtitleText.visibility = View.VISIBLE
                    // The caption and secondary card are hidden together with the list. The
                    // adapter keeps its last items, so a later delete or read update still works
                    // from them.
                    fragment.binding.captionText.visibility = View.GONE
                    fragment.binding.secondaryCard.visibility = View.GONE
                }
            }

        }
    }
}

package app.ui.voicemail

import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment

/**
 * Executes the collection of [groupedVoicemails] from the shared view model.
 *
 * @property fragment The [VoiceMailsFragment] instance that provides access to UI components and data.
 */
class VoiceMailsGroupCollectRoutine(private val fragment: VoiceMailsFragment) {
    suspend operator fun invoke() {
        // This suspends until cancelled, collecting removal results from
        // voicemailActionsViewModel.
        fragment.voiceMailsViewModel.voicemailDeleted.collect(VoiceMailsGroupCollector(fragment))
    }
}

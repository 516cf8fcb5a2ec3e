package app.ui.voicemail

import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment

/**
 * Routine that observes the read state of voicemails and updates the UI accordingly.
 *
 * @property fragment The [VoiceMailsFragment] that collects the read state of voicemails.
 */
class VoiceMailsReadCollectRoutine(private val fragment: VoiceMailsFragment) {
    /**
     * The read-state flow is collected on the caller's coroutine until that coroutine is
     * cancelled.
     */
    suspend operator fun invoke() {
        // Collect the read states from the ViewModel
        fragment.voiceMailsViewModel.voicemailSeen.collect(VoiceMailsReadCollector(fragment))
    }
}

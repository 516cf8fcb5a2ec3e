package app.ui.voicemail

import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment

/**
 * Routine to execute the collection of voicemails loading states and trigger the loading dialog.
 *
 * @property fragment The [VoiceMailsFragment] that uses this routine for loading state management.
 */
class VoiceMailsLoadingCollectRoutine(
    private val fragment: VoiceMailsFragment
) {

    /**
     * This suspends until cancelled. Each call collects with a new collector.
     */
    suspend operator fun invoke() {
        // Invokes the observation for loading states from the ViewModel.
        fragment.authViewModel.fallbackResult.collect(VoiceMailsLoadingCollector(fragment))
    }

}

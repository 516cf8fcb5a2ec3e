package app.ui.voicemail

import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment

/**
 * Routine that collects the list of voicemails from [voicemails] state flow
 * and updates the UI based on their state in [VoiceMailsFragment].
 *
 * @param fragment The [VoiceMailsFragment] instance that provides access to UI components and data.
 */
class VoiceMailsListCollectRoutine(private val fragment: VoiceMailsFragment) {
    /**
     * This suspends until the collecting coroutine is cancelled, so run it inside a
     * lifecycle-bound scope.
     */
    suspend operator fun invoke() {
        fragment.authViewModel.voicemails.collect(VoiceMailsListCollector(fragment))
    }
}

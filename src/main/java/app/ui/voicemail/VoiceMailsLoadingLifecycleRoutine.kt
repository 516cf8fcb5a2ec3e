package app.ui.voicemail

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment

/**
 * Lifecycle-aware routine for voicemail loading state management.
 *
 * This class ensures the loading state is only collected while the fragment's view is in a `STARTED` lifecycle state,
 * preventing operations if the fragment is stopped or destroyed.
 *
 * @property fragment The [VoiceMailsFragment] that uses this lifecycle-bound loading routine.
 */
class VoiceMailsLoadingLifecycleRoutine(
    private val fragment: VoiceMailsFragment
) {

    /**
     * This is tied to viewLifecycleOwner rather than the fragment, so collection ends when the
     * view is destroyed, even if the fragment lives on.
     */
    suspend operator fun invoke() {
        // Ensure this routine executes only when the fragment's view is started.
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // After each restart, collection starts again from the flow's current value.
            VoiceMailsLoadingCollectRoutine(fragment)()
        }
    }

}

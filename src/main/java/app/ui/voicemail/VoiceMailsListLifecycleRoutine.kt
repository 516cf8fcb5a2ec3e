package app.ui.voicemail

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment

/**
 * Routine to manage the lifecycle of the observation for the list of voicemails.
 * It ensures that the list observation is started and stopped according to the [fragment]'s view lifecycle.
 *
 * @param fragment The [VoiceMailsFragment] instance that uses the lifecycle for its views.
 */
class VoiceMailsListLifecycleRoutine(private val fragment: VoiceMailsFragment) {
    suspend operator fun invoke() {
        // Collection stops when the view drops below STARTED and begins again with a fresh
        // collector on each restart. A StateFlow then replays its current value.
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // A new collector is built on each restart, so no state carries over between
            // collections.
            VoiceMailsListCollectRoutine(fragment)()
        }
    }
}

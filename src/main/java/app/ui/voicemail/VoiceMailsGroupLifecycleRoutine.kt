package app.ui.voicemail

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment

/**
 * Executes the collection of [groupedVoicemails] when the view is at a minimum started state.
 *
 * @property fragment The [VoiceMailsFragment] that provides the lifecycle context.
 */
class VoiceMailsGroupLifecycleRoutine(private val fragment: VoiceMailsFragment) {
    suspend operator fun invoke() {
        // Collection stops below STARTED and restarts with a new collector.
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            VoiceMailsGroupCollectRoutine(fragment)()
        }
    }
}

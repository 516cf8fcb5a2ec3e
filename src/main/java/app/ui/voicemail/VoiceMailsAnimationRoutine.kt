package app.ui.voicemail

import android.animation.ObjectAnimator
import android.widget.ImageView
import com.quadevan.app.presentation.fragments.home.fragments.vmScreen.VoiceMailsFragment

/**
 * Routine for collecting and applying animation state to image views and object animators.
 *
 * @property fragment The [VoiceMailsFragment] used for registering animation state updates.
 * @property imageView The [ImageView] the animation state is applied to.
 * @property animator The [ObjectAnimator] to apply animation state changes.
 */
class VoiceMailsAnimationRoutine(
    private val fragment: VoiceMailsFragment,
    private val imageView: ImageView,
    private val animator: ObjectAnimator
) {
    /**
     * The same imageView and animator are passed to every emission. They must outlive the
     * collection, since this suspends until cancelled.
     */
    suspend operator fun invoke() {
        fragment.voiceMailsViewModel.voicemailDownloaded.collect(
            VoiceMailsDownloadCollector(
                imageView,
                animator,
                fragment
            )
        )
    }
}

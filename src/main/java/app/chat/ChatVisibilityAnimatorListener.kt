/*
 * Animator listener that shows or hides the fragment's animated container with an automatic layout
 * transition at one end of an animation, chosen by mode. All other callbacks pass straight to the
 * adapter.
 */
package app.chat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import com.quadevan.app.presentation.fragments.home.fragments.chatScreen.ChatMessagesFragment

// Mode 0 shows the container when the animation starts, mode 1 hides it when the animation ends.
class ChatVisibilityAnimatorListener(
    private val mode: Int,
    private val fragment: ChatMessagesFragment
) : AnimatorListenerAdapter() {
    /**
     * A mode other than 0 or 1 changes the container's visibility in neither callback.
     */
    override fun onAnimationStart(animation: Animator) {
        when (mode) {
            0 -> {
                super.onAnimationStart(animation)
                // Starting the delayed transition before the visibility change lets the framework
                // animate the container in instead of snapping it.
                TransitionManager.beginDelayedTransition(fragment.binding.animatedContainer, AutoTransition())
                fragment.binding.animatedContainer.visibility = View.VISIBLE
            }
            else -> super.onAnimationStart(animation)
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            1 -> {
                super.onAnimationEnd(animation)
                // The transition is begun before the container goes GONE, so its removal is
                // animated rather than abrupt.
                TransitionManager.beginDelayedTransition(fragment.binding.animatedContainer, AutoTransition())
                fragment.binding.animatedContainer.visibility = View.GONE
            }
            else -> super.onAnimationEnd(animation)
        }
    }
}

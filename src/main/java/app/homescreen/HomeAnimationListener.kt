/*
 * Runs the follow-up step on the do-not-disturb icon once its animation ends, chosen by mode. Mode
 * 0 removes the icon from layout after it has shrunk away, and any other mode starts a short
 * vertical bounce on it.
 */
package app.homescreen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.BounceInterpolator
import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment

class HomeAnimationListener(private val fragment: HomeFragment, private val mode: Int) :
   AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        when (mode) {
            0 -> {
                fragment.binding.doNotDisturbIcon.visibility = View.GONE
            }
            else -> {
                val t = fragment
                val rotation = ObjectAnimator.ofFloat(
                    t.binding.doNotDisturbIcon,
                    "translationY",
                    0f, -20f, 0f
                ).apply {
                    duration = 1000
                    interpolator = BounceInterpolator()
                    repeatCount = 1
                    // repeatCount 1 plays the bounce twice; repeatMode 1 is ValueAnimator.RESTART,
                    // so each pass runs 0 → -20 → 0 px from the start.
                    repeatMode = 1
                    start()
                }
            }
        }
    }
}

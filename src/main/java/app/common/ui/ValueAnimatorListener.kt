package app.common.ui

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/**
 * Routes animator ticks to one target; kind decides the target's type, and a wrong pairing throws
 * a ClassCastException on the first frame.
 */
class ValueAnimatorListener(
    private val target: Any,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                // The animator must produce Int colour values; they become a single-colour tint
                // for the compound drawables.
                val animatedValue = animation.animatedValue as Int
                TextViewCompat.setCompoundDrawableTintList(target as TextView, ColorStateList.valueOf(animatedValue))
            }
            // Forwards each Int frame to a caller-supplied lambda.
            // R8 had merged library animator listeners into this class as kinds 2 and up; they are
            // left to the libraries.
            else -> (target as Function1<Int, Any?>).invoke(animation.animatedValue as Int)
        }
    }
}

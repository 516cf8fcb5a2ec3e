package app.common.ui

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.internal.ClippableRoundedCornerLayout
import com.google.android.material.motion.MaterialMainContainerBackHelper
import com.google.android.material.navigation.DrawerLayoutUtils
import com.stripe.android.view.ViewWidthAnimator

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
            1 -> (target as Function1<Int, Any?>).invoke(animation.animatedValue as Int)
            2 -> MaterialMainContainerBackHelper.a(target as ClippableRoundedCornerLayout, animation)
            3 -> DrawerLayoutUtils.a(target as DrawerLayout, animation)
            else -> ViewWidthAnimator.a(target as ViewWidthAnimator, animation)
        }
    }
}

/*
 * Applies each frame of a ValueAnimator to the card's stroke: the animated Int becomes the stroke
 * color when action is 0, or the stroke width for any other action.
 */
package app.esim.activation

import android.animation.ValueAnimator
import com.google.android.material.card.MaterialCardView

class CardStrokeUpdateListener(private val card: MaterialCardView, private val action: Int): ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(action) {
            0 -> { // Change card color
                // The animator must produce Int values, such as argb colors or pixel widths, or
                // this cast throws ClassCastException.
                card.strokeColor = animation.animatedValue as Int
            }
            else -> { // Change card stroke width
                card.strokeWidth = animation.animatedValue as Int
            }
        }
    }
}

/*
 * Animates colour changes on image tints, text colours, card backgrounds and compound drawables
 * over 300 milliseconds, resolving each target colour from a resource ID. The three view-specific
 * helpers read the view's current colour and resolve the target through the context of the passed
 * instance. They hand both colours to animateColor, which interpolates with ArgbEvaluator and
 * feeds each frame to a consumer wrapped in ValueAnimatorListener. tintCompoundDrawables uses the
 * text view's own context and builds its own animator. Each call starts a new animator, and none
 * cancels one already running on the same view.
 */
package app.ui.tint

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import com.google.android.material.card.MaterialCardView
import app.common.ui.DispatchFunction1
import app.common.ui.ValueAnimatorListener

/**
 * Colour animations of the eSIM details screen, resolving colours with [context]. (The R8 merge
 * also made this class a Glide model-loader factory and a connectivity supplier, chosen by type;
 * Glide builds its own, so only the app's role is kept.)
 */
class ResourceLoaderFactory(val context: Context, val type: Int) {

    companion object {
        fun animateColor(startColor: Int, endColor: Int, colorConsumer: Function1<*, *>) {
            ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor).apply {
                duration = 300
                addUpdateListener(ValueAnimatorListener(colorConsumer, 1))
            }.start()
        }

        /**
         * A tag that is absent or not an Int starts the animation from 0, fully transparent, so
         * the first tint fades in from nothing.
         */
        fun animateImageTint(n: ResourceLoaderFactory, imageView: ImageView, targetColorRes: Int) {
            // The current tint color is kept in the view's tag
            val currentColor = try {
                (imageView.tag as? Int) ?: 0
            } catch (e: Exception) { 0 }
            
            val targetColor = ContextCompat.getColor(n.context, targetColorRes)
            animateColor(currentColor, targetColor, DispatchFunction1(imageView, 2))
        }

        fun animateTextColor(n: ResourceLoaderFactory, textView: TextView, targetColorRes: Int) {
            val currentColor = textView.currentTextColor
            val targetColor = ContextCompat.getColor(n.context, targetColorRes)
            animateColor(currentColor, targetColor, DispatchFunction1(textView, 1))
        }

        fun tintCardBackground(n: ResourceLoaderFactory, cardView: MaterialCardView, targetColorRes: Int) {
            // A card with no background colour state list also starts from 0, fully transparent.
            val currentColor = cardView.cardBackgroundColor?.defaultColor ?: 0
            val targetColor = ContextCompat.getColor(n.context, targetColorRes)
            animateColor(currentColor, targetColor, DispatchFunction1(cardView, 0))
        }

        fun tintCompoundDrawables(textView: TextView, targetColorRes: Int) {
            val drawables = textView.compoundDrawables
            // Returns without animating when all four compound drawables are null.
            if (drawables.filterNotNull().isEmpty()) return

            val context = textView.context
            val targetColor = ContextCompat.getColor(context, targetColorRes)
            
            // The start colour is the default of the current compound tint list, or white when no
            // tint is set.
            val currentColor = try {
                TextViewCompat.getCompoundDrawableTintList(textView)?.defaultColor
                    ?: ContextCompat.getColor(context, android.R.color.white)
            } catch (e: Exception) {
                ContextCompat.getColor(context, android.R.color.white)
            }

            ValueAnimator.ofArgb(currentColor, targetColor).apply {
                duration = 300
                addUpdateListener(ValueAnimatorListener(textView, 0))
            }.start()
        }
    }
}

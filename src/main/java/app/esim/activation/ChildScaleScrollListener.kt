/*
 * When a RecyclerView scroll settles, the listener finds the first visible adapter position and
 * walks the bullet images in fragment.binding.extraCard. The bullet whose child index equals that
 * position is enlarged and given the filled icon, and every other bullet is shrunk back with the
 * smaller icon. Bullets are matched to list items by index, so extraCard must hold one ImageView
 * per item, in the same order.
 */
package app.esim.activation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.eSim.fragments.ESimActivationFragment

/*
    Recycler view custom listener to animate
        -> set bigger the first bullet image
        -> set default size the rest of bullet images
 */
class ChildScaleScrollListener(private val layoutManager: LinearLayoutManager, private val fragment: ESimActivationFragment) :RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        // Scroll ends -> state == IDLE
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // This is RecyclerView.NO_POSITION (-1) when nothing is visible, so no index matches
            // and every bullet gets the shrink animation.
            val firstVisibleViewPosition = layoutManager.findFirstVisibleItemPosition()

            val itemCount = fragment.binding.extraCard.childCount
            for (index in 0 until itemCount) {
                // The cast throws if any child of extraCard is not an ImageView.
                val v = fragment.binding.extraCard.getChildAt(index) as ImageView

                // First element
                if (index == firstVisibleViewPosition) {
                    // The start values are fixed, so every idle event replays the animation from
                    // 1.0 whatever the bullet's current scale; OvershootInterpolator passes 1.5
                    // briefly before settling.
                    val scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 1.5f)
                    val scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 1.5f)
                    val scale = AnimatorSet()
                    scale.playTogether(scaleX, scaleY)
                    scale.setDuration(250)
                    scale.interpolator = OvershootInterpolator()
                    v.setImageResource(R.drawable.ic_check_circle)
                    scale.start()

                } else { // Rest of bullets
                    // AnticipateInterpolator first pushes the scale slightly above 1.5, then drops
                    // to 1.0; bullets already at 1.0 jump to 1.5 and animate down again.
                    val scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.5f, 1.0f)
                    val scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.5f, 1.0f)
                    val scale = AnimatorSet()
                    scale.playTogether(scaleX, scaleY)
                    scale.setDuration(250)
                    scale.interpolator = AnticipateInterpolator()
                    v.setImageResource(R.drawable.ic_check_circle_30)
                    scale.start()
                }
            }
        }
    }
}

/*
 * Gives parallax by shifting views inside each page against its scroll offset. Kind 0 moves the
 * image, and any other kind moves the title and description.
 */
package app.onboarding2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.quadevan.app.R

class OnboardingPageTransformer(private val kind: Int) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        when (kind) {
            0 -> {
                val img = page.findViewById<ImageView>(R.id.imageView)
                img?.let {
                    // Position 0.5 on a 1000 px page gives -150, so the image lags behind its
                    // page.
                    it.translationX = -position * 0.3f * page.width
                }
            }
            else -> {
                val title = page.findViewById<TextView>(R.id.titleText)
                val desc = page.findViewById<TextView>(R.id.descriptionText)

                // The title shifts twice as far as the description, so the text separates into
                // layers.
                title?.translationX = -position * 0.2f * page.width
                desc?.translationX = -position * 0.1f * page.width
            }
        }
    }
}

/*
 * Handles the two onboarding buttons, chosen by kind. Kind 0 leaves for main at once. Any other
 * kind steps the image pager forward and leaves only after the last page.
 */
package app.onboarding2

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.quadevan.app.presentation.fragments.welcome.WelcomeFragment
import kotlinx.coroutines.launch

class OnboardingClickListener(private val fragment: WelcomeFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                fragment.lifecycleScope.launch {
                    checkFirstTime(fragment)
                }
                // launch returns at once, so navigation does not wait for the save to finish.
                fragment.navigateToMain()
            }
            else -> {
                val nextItem = fragment.binding.imagePager.currentItem + 1
                // With 3 items on page 2, nextItem is 3, which is not below 3, so onboarding ends.
                if (nextItem < fragment.imgAdapter.items.size) {
                    fragment.binding.imagePager.currentItem = nextItem
                } else {
                    fragment.lifecycleScope.launch {
                        markFirstTimeDone(fragment)
                    }
                    fragment.navigateToMain()
                }
            }
        }
    }
}

/*
 * Moves the image pager to the text pager's newly selected page, then refreshes indicators and
 * button text. A flag shared with ImagePagerSyncCallback stops the image pager's callback from
 * echoing the change back.
 */
package app.onboarding2

import androidx.viewpager2.widget.ViewPager2
import com.quadevan.app.presentation.fragments.welcome.WelcomeFragment
import kotlin.jvm.internal.Ref

class TextPagerSyncCallback(private val syncLock: Ref.BooleanRef, private val fragment: WelcomeFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Skipped while either callback is already syncing, so one swipe triggers a single update.
        if (!syncLock.element) {
            syncLock.element = true
            fragment.binding.imagePager.currentItem = position
            WelcomeFragment.animateIndicators(fragment, position)
            WelcomeFragment.updateButtonText(fragment, position)
            syncLock.element = false
        }
    }
}

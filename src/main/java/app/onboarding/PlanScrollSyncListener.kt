/*
 * Keeps the tab strip and the footer row in step with horizontal scrolling of the plan list. On
 * every scroll callback it measures how far the first visible card has moved out to the left. Past
 * half the card width it selects the next tab, and otherwise it selects the current one. It then
 * moves the footer between the offsets stored per position in fragment.items and asks the fragment
 * to refresh its indicator.
 */
package app.onboarding

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment

class PlanScrollSyncListener(private val fragment: OnboardingFragment) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        // The function returns early when nothing is laid out or the position has no entry in
        // items, which keeps the lookups below in range.
        if (firstVisiblePosition == RecyclerView.NO_POSITION || firstVisiblePosition >= fragment.items.size) return
        val firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition) ?: return
        val offset = -firstVisibleView.left
        val width = firstVisibleView.width
        // For example, a 400 px card whose left edge sits at -100 gives an offset of 100 and a
        // ratio of 0.25.
        val offsetPercentage = offset.toFloat() / width
        val nextPosition = firstVisiblePosition + 1
        // Tab to select when scrolled past the middle; stays on the current tab at the end
        val nextTabPosition = if (nextPosition < (fragment.binding.detailRow as TabLayout).tabCount) nextPosition else firstVisiblePosition
        when {
            offsetPercentage > 0.5 && (fragment.binding.detailRow as TabLayout).selectedTabPosition != nextTabPosition -> {
                (fragment.binding.detailRow as TabLayout).getTabAt(nextTabPosition)?.select()
            }

            offsetPercentage <= 0.5 -> {
                if ((fragment.binding.detailRow as TabLayout).selectedTabPosition != firstVisiblePosition) (fragment.binding.detailRow as TabLayout).getTabAt(firstVisiblePosition)?.select()
            }
        }
        if (firstVisiblePosition < fragment.items.size) {
            val currentTitleX = fragment.items[firstVisiblePosition].toFloat()
            val nextTitleX = if (nextPosition < fragment.items.size) fragment.items[nextPosition].toFloat() else currentTitleX
            // This is a linear blend: with items of 0 and 300 and a ratio of 0.25, the footer sits
            // at 75.
            val titleLeftTranslationX = (nextTitleX - currentTitleX) * offsetPercentage + currentTitleX
            fragment.binding.footerRow.animate().translationX(titleLeftTranslationX).setDuration(0).start()
        }
        fragment.updateIndicator()
    }
}

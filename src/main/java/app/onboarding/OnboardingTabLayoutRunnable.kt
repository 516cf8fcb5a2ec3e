/*
 * Runs one of three tasks on the onboarding tab row, chosen by the mode fixed at construction.
 * Mode 0 stores an indicator offset for each tab in fragment.items and moves footerRow to the
 * first one. Mode 1 gives each tab view the same layout weight. Any other mode clears
 * consentRequested. Mode 0 reads measured positions and widths, so its offsets are only meaningful
 * after the tab row has been laid out.
 */
package app.onboarding

import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment

class OnboardingTabLayoutRunnable(
    private val fragment: OnboardingFragment,
    private val mode: Int,
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // The tab count is read once, and the loop expects the TabLayout's first child to
                // hold one view per tab in index order.
                val tabs = (fragment.binding.detailRow as TabLayout).tabCount
                for (i in 0 until tabs) {
                    val tabLayout = (fragment.binding.detailRow as TabLayout).getChildAt(0)
                    val tabView = (tabLayout as ViewGroup).getChildAt(i)
                    // Offset that centers the indicator view under this tab
                    val right = tabView.left + tabView.width / 2
                    // E.g. a tab at left 200 and width 120 has its center at 260; with footerRow
                    // width 40 the offset is 240.
                    val left = right - fragment.binding.footerRow.width / 2
                    // Offsets are appended, so items[i] matches tab i only if items was empty
                    // before this run.
                    fragment.items.add(left.toFloat())
                }
                // This guard keeps first() from throwing on a row with no tabs.
                if (fragment.items.isNotEmpty()) {
                    fragment.binding.footerRow.translationX = fragment.items.first()
                }
            }

            1 -> {
                val slidingTabStrip: ViewGroup = fragment.binding.detailRow as TabLayout
                val root: ViewGroup = slidingTabStrip.getChildAt(0) as ViewGroup
                val childCount = root.childCount
                for (i in 0 until childCount) {
                    val view = root.getChildAt(i)
                    // The cast requires each tab view's params to be LinearLayout.LayoutParams;
                    // with equal weights the strip's spare width is split equally among the tabs.
                    val layoutParams = view.layoutParams as LinearLayout.LayoutParams
                    layoutParams.weight = 1f
                    // Reassigning the params makes the view request a new layout, so the changed
                    // weight takes effect.
                    view.layoutParams = layoutParams
                }
            }

            else -> {
                fragment.consentRequested = false
            }
        }
    }
}

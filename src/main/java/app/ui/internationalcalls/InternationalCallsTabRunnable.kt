package app.ui.internationalcalls

import com.google.android.material.tabs.TabLayout
import com.quadevan.app.presentation.fragments.internationalCallsPricing.InternationalCallsPricingFragment

/**
 * Deferred tab work for [InternationalCallsPricingFragment]: kind 0 reports the
 * selected tab position, any other kind selects the second tab.
 */
class InternationalCallsTabRunnable(
    private val fragment: InternationalCallsPricingFragment,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val binding = fragment.binding
                // The tab layout is reached through searchField, so that binding must hold a
                // TabLayout or the cast throws.
                fragment.moveTabIndicator((binding.searchField as TabLayout).selectedTabPosition)
            }
            else -> {
                val binding = fragment.binding
                // Index 1 is the data tab; a layout with fewer tabs yields null and nothing is
                // selected.
                val dataTab = (binding.searchField as TabLayout).getTabAt(1)
                dataTab?.select()
            }
        }
    }
}

/*
 * Drives the plan list from the tab strip, handling a tap and a re-tap the same way. It
 * smooth-scrolls the list to the chosen card, moves the indicator, slides the footer to that tab's
 * stored offset over 250 ms and publishes the matching plan. It sets fragment.consentRequested
 * first so the scroll listeners ignore the scroll it causes. It then posts an
 * OnboardingTabLayoutRunnable on the fragment's handler to run 500 ms later.
 */
package app.onboarding

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quadevan.app.data.onboardingData.repository.model.SubscriptionPlanItem
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment

class TabSelectionListener(private val fragment: OnboardingFragment) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val position = tab?.position ?: return
        // While the flag is set, further selections are ignored until it is cleared.
        if (fragment.consentRequested) return
        fragment.consentRequested = true
        // The pending runnable is removed first, so only the delayed callback of the latest
        // selection runs.
        fragment.tabLayoutSetup?.let { fragment.handler.removeCallbacks(it) }
        (fragment.binding.summaryRow as RecyclerView).stopScroll()
        val layoutManager = (fragment.binding.summaryRow as RecyclerView).layoutManager as LinearLayoutManager
        (fragment.binding.summaryRow as RecyclerView).smoothScrollToPosition(position)
        fragment.selectIndicator(position)
        if (fragment.items.isNotEmpty() && position < fragment.items.size) {
            val titleLeftTranslationX = fragment.items[position].toFloat()
            fragment.binding.footerRow.animate().translationX(titleLeftTranslationX).setDuration(250).start()
        }
        if (position < fragment.rvAdapter.planList.size) {
            val cardData = fragment.rvAdapter.planList[position]
            val selectedPlan = cardData as SubscriptionPlanItem
            fragment.viewModel.selectedCardDataOnboarding.value = selectedPlan
        }
        fragment.tabLayoutSetup = OnboardingTabLayoutRunnable(fragment, 2)
        fragment.handler.postDelayed(fragment.tabLayoutSetup!!, 500)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) = Unit
    override fun onTabReselected(tab: TabLayout.Tab?) = onTabSelected(tab)
}

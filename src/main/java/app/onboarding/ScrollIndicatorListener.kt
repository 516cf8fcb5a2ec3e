/*
 * Commits the plan choice when the plan list comes to rest and keeps the indicator moving while
 * the list scrolls. Both callbacks do nothing while fragment.consentRequested is set, and the tab
 * listener sets that flag before its own scroll. When the list goes idle, the code takes the first
 * fully visible card, selects the matching tab and indicator, and publishes that plan to the view
 * model.
 */
package app.onboarding

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quadevan.app.data.onboardingData.repository.model.SubscriptionPlanItem
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment

class ScrollIndicatorListener(private val fragment: OnboardingFragment) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (fragment.consentRequested) return
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        // A negative result means no card is fully on screen, and a rest like that changes
        // nothing.
        if (firstVisibleItemPosition < 0 || firstVisibleItemPosition >= fragment.rvAdapter.planList.size) return
        if (firstVisibleItemPosition != (fragment.binding.detailRow as TabLayout).selectedTabPosition) (fragment.binding.detailRow as TabLayout).getTabAt(firstVisibleItemPosition)?.select()
        val cardData = fragment.rvAdapter.planList[firstVisibleItemPosition]
        val selectedPlan = cardData as SubscriptionPlanItem
        fragment.selectIndicator(firstVisibleItemPosition)
        fragment.viewModel.selectedCardDataOnboarding.value = selectedPlan
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (fragment.consentRequested) return
        fragment.updateIndicator()
    }
}

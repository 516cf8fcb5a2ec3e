/*
 * Turns each plan-loading state into view changes on the onboarding tabbed screen. Loading hides
 * the plan content behind a progress indicator. A plan list rebuilds a horizontally snapping
 * carousel, one page dot and one tab per plan, wires scroll and tab listeners through the
 * fragment, jumps to the last plan and animates two images in. An error message opens a popup.
 * Views come from both the passed binding and the fragment's own binding.
 */
package app.onboarding

import adapters.PlanAdapter
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.quadevan.app.R
import com.quadevan.app.data.onboardingData.repository.model.SubscriptionPlanList
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector
import app.binding.TabbedScreenBinding

internal class PlanStateCollector(
    val binding: TabbedScreenBinding,
    val fragment: OnboardingFragment
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Any value that is not a NetworkResources fails this cast with a ClassCastException.
        val resources = value as NetworkResources<*>
        if (resources is NetworkResources.Loading<*>) {
            // Thumbnail and avatar become INVISIBLE rather than GONE, so they keep their layout
            // space while loading.
            if (resources.isLoading) {
                binding.loadingIndicator.visibility = View.VISIBLE
                binding.detailRow.visibility = View.GONE
                binding.footerRow.visibility = View.GONE
                binding.rootContainer.visibility = View.GONE
                binding.thumbnailImage.visibility = View.INVISIBLE
                binding.avatarImage.visibility = View.INVISIBLE
            } else {
                // Finished loading only hides the spinner, and the content stays hidden until a
                // Success with data arrives.
                binding.loadingIndicator.visibility = View.GONE
            }
        } else if (resources is NetworkResources.Success<*>) {
            // A null list changes nothing and leaves the views as the last emission left them.
            val list = resources.data as SubscriptionPlanList?
            if (list != null) {
                binding.sideCard.isEnabled = true
                val thumbnailImageView = fragment.binding.thumbnailImage
                val avatarImageView = fragment.binding.avatarImage
                val planAdapter = PlanAdapter(list)
                fragment.rvAdapter = planAdapter
                val recyclerView = fragment.binding.summaryRow as RecyclerView
                recyclerView.adapter = planAdapter
                recyclerView.layoutManager = LinearLayoutManager(fragment.requireActivity(), 0, false)
                // PagerSnapHelper throws if the RecyclerView already has a fling listener, so
                // repeated Success emissions attach it only once.
                if (recyclerView.onFlingListener == null) {
                    PagerSnapHelper().attachToRecyclerView(recyclerView)
                }
                // Page indicator dots, one per plan
                (fragment.binding.detailLayout as ViewGroup).removeAllViews()
                // This is always 0. Three plans give 0, and an empty list gives -1, which is
                // clamped to 0, and then no dots are drawn.
                var activeIndex = if (planAdapter.planList.size <= 0) planAdapter.planList.size - 1 else 0
                if (activeIndex < 0) {
                    activeIndex = 0
                }
                for (index in 0 until planAdapter.planList.size) {
                    val imageView = ImageView(fragment.requireContext())
                    val marginLayoutParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(-2, -2)
                    marginLayoutParams.setMargins(12, 0, 12, 0)
                    imageView.layoutParams = marginLayoutParams
                    if (index == activeIndex) {
                        imageView.setImageResource(R.drawable.dot_active)
                        imageView.scaleX = 1.5f
                        imageView.scaleY = 1.5f
                        imageView.tag = "active"
                    } else {
                        imageView.setImageResource(R.drawable.dot_inactive)
                        imageView.scaleX = 1.0f
                        imageView.scaleY = 1.0f
                        imageView.tag = "inactive"
                    }
                    (fragment.binding.detailLayout as ViewGroup).addView(imageView)
                }
                // Three plans give 2. Posting waits for layout, then the scroll and the indicator
                // move to the last plan, overriding the first dot set active above.
                val lastPosition = list.size - 1
                recyclerView.addOnScrollListener(ScrollIndicatorListener(fragment))
                recyclerView.post {
                    recyclerView.scrollToPosition(lastPosition)
                    fragment.selectIndicator(lastPosition)
                }
                val tabLayout = fragment.binding.detailRow as TabLayout
                tabLayout.removeAllTabs()
                fragment.items = ArrayList()
                for (planItem in list) {
                    // Each word of the interval gets a capital first letter, so "per month"
                    // becomes "Per Month".
                    tabLayout.addTab(tabLayout.newTab().setText(planItem.planInterval.split(" ").joinToString(" ", transform = { it.replaceFirstChar(Char::uppercase) })))
                }
                // On an empty list lastPosition is -1, getTabAt returns null and no tab is
                // selected.
                tabLayout.getTabAt(lastPosition)?.select()
                tabLayout.post(OnboardingTabLayoutRunnable(fragment, 0))
                recyclerView.addOnScrollListener(PlanScrollSyncListener(fragment))
                // Clearing first keeps a single TabSelectionListener even when Success is emitted
                // more than once.
                tabLayout.clearOnTabSelectedListeners()
                tabLayout.addOnTabSelectedListener(TabSelectionListener(fragment))
                binding.detailRow.visibility = View.VISIBLE
                binding.footerRow.visibility = View.VISIBLE
                binding.rootContainer.visibility = View.VISIBLE
                // Alpha is zeroed before the views are shown, so they never flash at full opacity.
                thumbnailImageView.alpha = 0.0f
                avatarImageView.alpha = 0.0f
                thumbnailImageView.visibility = View.VISIBLE
                avatarImageView.visibility = View.VISIBLE
                // The images slide from opposite diagonal offsets to rest over 800 ms, with the
                // avatar starting 200 ms later for a staggered entrance.
                thumbnailImageView.translationX = 100.0f
                thumbnailImageView.translationY = -50.0f
                thumbnailImageView.animate().alpha(1.0f).translationX(0.0f).translationY(0.0f).setDuration(800L).setInterpolator(OvershootInterpolator(0.8f)).start()
                avatarImageView.translationX = -100.0f
                avatarImageView.translationY = 50.0f
                avatarImageView.animate().alpha(1.0f).translationX(0.0f).translationY(0.0f).setStartDelay(200L).setDuration(800L).setInterpolator(OvershootInterpolator(0.8f)).start()
            }
        } else if (resources is NetworkResources.Error<*>) {
            // An Error without a message is ignored entirely.
            resources.message?.let {
                fragment.loggingOut = false
                fragment.showErrorPopup("Error", it)
            }
        } else {
            // Reached for any NetworkResources subtype other than these three.
            throw NoWhenBranchMatchedException()
        }
    }
}

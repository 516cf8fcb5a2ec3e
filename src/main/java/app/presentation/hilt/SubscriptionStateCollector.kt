/*
 * Suspends while collecting the view model's userInfo flow into a ScreenStateCollector built with
 * the fragment and index 8. It returns only when that flow completes or the coroutine is
 * cancelled.
 */
package app.presentation.hilt

import app.credits.ScreenStateCollector
import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment

class SubscriptionStateCollector(private val fragment: ManageSubscriptionFragment) {
    suspend fun collect() {
        fragment.viewModel.userInfo.collect(ScreenStateCollector(fragment, 8))
    }
}

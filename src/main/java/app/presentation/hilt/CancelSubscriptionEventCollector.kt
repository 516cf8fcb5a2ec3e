/*
 * Collects the view model's cancelResult flow into a new CancelResultReceiver, so each emitted
 * result updates this fragment.
 */
package app.presentation.hilt

import com.quadevan.app.presentation.fragments.userProfile.fragments.CancelSubscriptionFragment

internal class CancelSubscriptionEventCollector(private val fragment: CancelSubscriptionFragment) {
    suspend fun collect() {
        fragment.viewModel.cancelResult.collect(CancelResultReceiver(fragment))
    }
}

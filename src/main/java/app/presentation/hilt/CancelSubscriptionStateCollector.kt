/*
 * Collects the view model's surveyResult flow into a new SurveyResultReceiver, returning only when
 * the flow completes.
 */
package app.presentation.hilt

import com.quadevan.app.presentation.fragments.userProfile.fragments.CancelSubscriptionFragment

internal class CancelSubscriptionStateCollector(private val fragment: CancelSubscriptionFragment) {
    suspend fun collect() {
        fragment.viewModel.surveyResult.collect(SurveyResultReceiver(fragment))
    }
}

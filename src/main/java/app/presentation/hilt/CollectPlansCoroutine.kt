package app.presentation.hilt

import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment

/**
 * Collection suspends until the flow completes or the caller is cancelled.
 */
suspend fun collectPlansCoroutine(fragment: ManageSubscriptionFragment) {

    // Collect the subscription plans flow into the plan list
    fragment.viewModel.plans
        .collect(PlanListCollector(fragment))
}

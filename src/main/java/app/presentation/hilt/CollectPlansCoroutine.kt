package app.presentation.hilt

import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment
import kotlinx.coroutines.flow.drop

/**
 * Collection suspends until the flow completes or the caller is cancelled.
 */
suspend fun collectPlansCoroutine(fragment: ManageSubscriptionFragment) {

    // Collect the subscription plans flow into the plan list, skipping the result an earlier screen
    // left: only plans that handler kind 1 loads after the active subscription arrives are listed
    fragment.viewModel.plans.drop(1)
        .collect(PlanListCollector(fragment))
}

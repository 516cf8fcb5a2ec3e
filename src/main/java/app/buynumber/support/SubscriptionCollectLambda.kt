package app.buynumber.support

import com.quadevan.app.presentation.fragments.buyNumber.fragments.BuyNumberFragment

/**
 * Collects subscription verification states with a [SubscriptionStateCollector].
 */
suspend fun collectSubscriptionState(fragment: BuyNumberFragment) {
    // Not tied to a lifecycle here; it runs until the caller's coroutine is cancelled.
    fragment.planViewModel.isVerifying.collect(SubscriptionStateCollector(fragment))
}

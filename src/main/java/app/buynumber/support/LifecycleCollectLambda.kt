/*
 * Keeps the plan view model's payment-update flow feeding a PaymentStateCollector for this
 * fragment while its view is started.
 */
package app.buynumber.support

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.buyNumber.fragments.BuyNumberFragment

/**
 * Collects payment state updates within the lifecycle-aware context.
 */
suspend fun collectLifecycleUpdates(fragment: BuyNumberFragment) {
    // Collection is cancelled when the view drops below STARTED and restarted with a fresh collect
    // when it returns.
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        fragment.planViewModel.isUpdatingPayment.collect(PaymentStateCollector(fragment))
    }
}

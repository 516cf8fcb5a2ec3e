/*
 * Suspends while collecting the dialer view model's state, passing each value to
 * ScreenStateCollector with kind 6.
 */
package app.ui.internationalcalls

import app.credits.ScreenStateCollector
import com.quadevan.app.presentation.fragments.internationalCallsPricing.InternationalCallsPricingFragment

suspend fun InternationalCallsPricingFragment.collectContinents() {
    dialerViewModel.state.collect(ScreenStateCollector(this, 6))
}

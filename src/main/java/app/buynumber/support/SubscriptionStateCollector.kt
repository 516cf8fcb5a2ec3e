/*
 * Turns each verification state from planViewModel.isVerifying into UI or a number purchase. A
 * success and an already-subscribed error both call purchaseNumber with the selected phone number
 * and the plan's English name. Any other non-null error only shows a banner.
 */
package app.buynumber.support

import android.view.View
import com.quadevan.app.presentation.fragments.buyNumber.fragments.BuyNumberFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles subscription purchase state updates.
 * Manages UI loading indicators and error feedback for subscription-related actions.
 */
class SubscriptionStateCollector(private val fragment: BuyNumberFragment) : FlowCollector<NetworkResources<Unit>> {

    override suspend fun emit(value: NetworkResources<Unit>) {
        when (value) {
            is NetworkResources.Loading -> {
                // Same toggle as the payment collector, so the indicator and side card are never
                // both visible.
                if (value.isLoading) {
                    fragment.binding.progressIndicator.visibility = View.VISIBLE
                    fragment.binding.sideCard.visibility = View.GONE
                } else {
                    fragment.binding.progressIndicator.visibility = View.GONE
                    fragment.binding.sideCard.visibility = View.VISIBLE
                }
            }

            is NetworkResources.Success -> {
                // Reads selectedNumber and selectedSubscription directly, so both are expected to
                // be set before verification succeeds.
                val number = fragment.selectedNumber.phone_number
                val plan = fragment.selectedSubscription
                fragment.planViewModel.purchaseNumber(number, plan.planNameEn)
            }

            is NetworkResources.Error -> {
                val errorMessage = value.message
                // A null message produces neither a banner nor a purchase.
                if (errorMessage != null) {
                    // The banner appears for every non-null error, including the
                    // already-subscribed one that goes on to purchase.
                    fragment.showBanner(errorMessage)

                    // If already subscribed, attempt purchase anyway
                    if (errorMessage.contains("You are already subscribed.")) {
                        // The match is a case-sensitive substring test, and this repeats the
                        // success call, so an existing subscription counts as verified.
                        val number = fragment.selectedNumber.phone_number
                        val plan = fragment.selectedSubscription
                        fragment.planViewModel.purchaseNumber(number, plan.planNameEn)
                    }
                }
            }
        }
    }
}

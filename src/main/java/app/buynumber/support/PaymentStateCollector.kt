/*
 * Turns each payment-update state into UI or a purchase. Loading states swap the progress
 * indicator and side card, a success starts buySubscription for the fragment's chosen plan, and an
 * error shows a toast. Every branch reads the fragment's binding, selectedSubscription or
 * planViewModel.
 */
package app.buynumber.support

import android.view.View
import android.widget.Toast
import com.quadevan.app.presentation.fragments.buyNumber.fragments.BuyNumberFragment
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handles payment update events and triggers subscription flow accordingly.
 */
class PaymentStateCollector(private val fragment: BuyNumberFragment) : FlowCollector<NetworkResources<Unit>> {

    override suspend fun emit(value: NetworkResources<Unit>) {
        // Every state is dropped once the fragment is no longer added, because requireContext
        // would throw then.
        if (!fragment.isAdded) return

        when (value) {
            is NetworkResources.Loading -> {
                // The two views move in opposite directions, so only one is visible: true shows
                // the spinner, false restores the card.
                if (value.isLoading) {
                    fragment.binding.progressIndicator.visibility = View.VISIBLE
                    fragment.binding.sideCard.visibility = View.GONE
                } else {
                    fragment.binding.progressIndicator.visibility = View.GONE
                    fragment.binding.sideCard.visibility = View.VISIBLE
                }
            }

            is NetworkResources.Success -> {
                // selectedSubscription is lateinit, so an unset plan shows up as an access exception
                val isSubscriptionSelected = try {
                    // The bare read only triggers the exception; its value is discarded.
                    fragment.selectedSubscription
                    true
                } catch (e: UninitializedPropertyAccessException) {
                    false
                }
                if (!isSubscriptionSelected) {
                    fragment.showBanner("Subscription plan is not initialized.\nPlease select a plan.")
                    // Returning here means no purchase starts until a plan is chosen.
                    return
                }

                val localSubscription = fragment.selectedSubscription
                fragment.planViewModel.buySubscription(
                    localSubscription.planId,
                    localSubscription.planNameEn
                )
            }

            is NetworkResources.Error -> {
                // A null message appears in the toast as the text "null" through string
                // interpolation.
                Toast.makeText(
                    fragment.requireContext(),
                    "Error updating payment: ${value.message}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}

/*
 * Serves as a one-argument callback for the credits screen, where step decides how the untyped
 * value is cast and applied to the fragment. Step 0 stores the chosen plan that the payment sheet
 * later reads, and step 1 navigates up on back. Step 2 applies the active-subscription result, and
 * any other step handles the purchase result. A value of the wrong type fails at the cast, but the
 * generic type argument is not checked at runtime.
 */
package app.credits

import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController

import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.data.homeData.network.api.dto.credits.CreditsPlansDtoItem
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity
import com.quadevan.app.presentation.fragments.credits.CreditsFragment
import com.quadevan.app.utils.model.NetworkResources

class CreditsCallback(val fragment: CreditsFragment, val step: Int) :
    Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (step) {
            0 -> {
                val plan = value as CreditsPlansDtoItem
                fragment.creditsPlan = plan
            }
            1 -> {
                @Suppress("UNUSED_VARIABLE")
                val backCallback = value as OnBackPressedCallback
                fragment.findNavController().navigateUp()
            }
            2 -> {
                val resource = value as NetworkResources<UserActiveSubscriptionEntity?>
                when (resource) {
                    is NetworkResources.Loading -> {}
                    is NetworkResources.Success -> {
                        // Only non-null data replaces the stored subscription. An error shows the
                        // card only when its message is non-empty, passing true.
                        resource.data?.let { fragment.activeSubscription = it }
                    }
                    is NetworkResources.Error -> {
                        resource.message?.takeIf { it.isNotEmpty() }?.let {
                            fragment.showErrorCard(it, true)
                        }
                    }
                }
            }
            else -> {
                val resource = value as NetworkResources<Boolean?>
                when (resource) {
                    is NetworkResources.Loading -> {
                        // While loading, the timer text replaces the status text; a loading value
                        // of false swaps them back.
                        if (resource.isLoading) {
                            fragment.binding.timerText.visibility = View.VISIBLE
                            fragment.binding.statusText.visibility = View.GONE
                        } else {
                            fragment.binding.timerText.visibility = View.GONE
                            fragment.binding.statusText.visibility = View.VISIBLE
                        }
                    }
                    is NetworkResources.Success -> {
                        // Only a true result counts as a completed purchase: it restores the
                        // status text, logs the event and refreshes user info. A false or null
                        // result changes nothing.
                        if (resource.data == true) {
                            fragment.binding.timerText.visibility = View.GONE
                            fragment.binding.statusText.visibility = View.VISIBLE

                            FirebaseAnalytics
                                .getInstance(fragment.requireActivity())
                                .logEvent("and_credits_purchase", Bundle())

                            fragment.viewModel.refreshUserInfo()
                        }
                    }
                    is NetworkResources.Error -> {
                        fragment.binding.timerText.visibility = View.GONE
                        fragment.binding.statusText.visibility = View.VISIBLE

                        resource.message?.let {
                            fragment.showErrorCard(it, false)
                        }

                        // An error also closes the payment sheet, after restoring the status text
                        // and showing the card with false. A null message skips only the card.
                        fragment.bottomSheetDialog?.dismiss()
                    }
                }
            }
        }
    }
}

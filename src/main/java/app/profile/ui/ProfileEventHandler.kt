/*
 * A function object whose branch picks what it does: branch 0 ignores its argument and navigates
 * up. Any other branch reads the argument as a NetworkResources result for the active
 * subscription. Only Success changes anything: it stores the entity on the fragment, shows the
 * amount and plan name, and toggles the card-info view. Loading, Error and values of other types
 * leave the screen unchanged.
 */
package app.profile.ui

import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity
import com.quadevan.app.presentation.fragments.userProfile.UserProfileFragment
import com.quadevan.app.utils.model.NetworkResources
import java.util.Locale

internal class ProfileEventHandler(
    private val fragment: UserProfileFragment,
    private val branch: Int
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (branch) {
            0 -> fragment.findNavController().navigateUp()
            else -> when (value) {
                is NetworkResources.Loading<*> -> { /* no-op */ }
                is NetworkResources.Success<*> -> {
                    // A Success carrying null data returns here, leaving the stored entity and the
                    // views as they were.
                    val data = value.data as UserActiveSubscriptionEntity? ?: return
                    fragment.userActiveSubscriptionInfo = data
                    fragment.binding.amountText.setText(data.totalAmount)
                    // Locale.getDefault().language is the bare language code. A French device in
                    // any region gives "fr" and so planNameFr, while "de" or any other unlisted
                    // code falls back to planNameEn.
                    val language = Locale.getDefault().language
                    val planName = when (language) {
                        "ar" -> fragment.userActiveSubscriptionInfo.planNameAr
                        "es" -> fragment.userActiveSubscriptionInfo.planNameEs
                        "fr" -> fragment.userActiveSubscriptionInfo.planNameFr
                        else -> fragment.userActiveSubscriptionInfo.planNameEn
                    }
                    fragment.binding.planText.setText(planName)
                    // The card-info view is shown only when last4 is neither null nor empty.
                    if (!data.paymentInfo.last4.isNullOrEmpty()) {
                        fragment.binding.cardInfoView.isVisible = true
                    } else {
                        fragment.binding.cardInfoView.isVisible = false
                    }
                }
                is NetworkResources.Error<*> -> { /* no-op */ }
            }
        }
    }
}

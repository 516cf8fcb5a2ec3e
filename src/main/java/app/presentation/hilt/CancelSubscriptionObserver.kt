/*
 * Handles values for the cancel-subscription screen, switching on kind. Kind 0 stores the active
 * subscription from a successful result on the fragment, where the submit listener later reads it.
 * Any other kind ignores the value and navigates back.
 */
package app.presentation.hilt

import androidx.navigation.fragment.findNavController
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity
import com.quadevan.app.presentation.fragments.userProfile.fragments.CancelSubscriptionFragment
import com.quadevan.app.utils.model.NetworkResources

class CancelSubscriptionObserver(
    private val fragment: CancelSubscriptionFragment,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {

                val cancelFragment = fragment

                // Error and loading states leave the fragment's stored subscription unchanged.
                val networkResources = value as NetworkResources<UserActiveSubscriptionEntity>

                when (networkResources) {
                    is NetworkResources.Error<*> -> {

                    }

                    is NetworkResources.Loading<*> -> {

                    }

                    is NetworkResources.Success<UserActiveSubscriptionEntity> -> {
                        // A success with null data keeps any subscription stored earlier.
                        networkResources.data?.let { cancelFragment.userSubscription = it }

                    }
                }
            }
            else -> {
                val cancelFragment = fragment
                cancelFragment.findNavController().navigateUp()
            }
        }
    }
}

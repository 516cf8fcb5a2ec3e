/*
 * Reacts to Boolean flow values for the login screen. Kind 1 waits for a logged-in true and then
 * collects the subscription flag with a kind 0 instance, which navigates according to that flag.
 */
package app.auth.support

import androidx.navigation.fragment.findNavController
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.authentication.fragments.LoginFragment
import kotlinx.coroutines.flow.FlowCollector

// kind 0 routes by subscription state; kind 1 checks the subscription once the user is logged in
class LoginSubscriptionCollector(
    @JvmField val fragment: LoginFragment,
    @JvmField val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                if (value as Boolean) {
                    fragment.findNavController().navigate(R.id.boardingFragment)
                } else {
                    fragment.findNavController().navigate(R.id.connectCountryHoldingFragment)
                }
            }
            else -> {
                // This nested collect suspends the current emit for as long as the subscription
                // flow runs. A false login value does nothing.
                if (value as Boolean) {
                    fragment.preferencesHelper.observeBoolean("isUserSubscribe", false)
                        .collect(LoginSubscriptionCollector(fragment, 0))
                }
            }
        }
    }
}

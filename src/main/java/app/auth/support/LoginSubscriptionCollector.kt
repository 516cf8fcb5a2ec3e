package app.auth.support

import androidx.navigation.fragment.findNavController
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.authentication.fragments.LoginFragment
import com.stripe.android.core.frauddetection.b_2
import kotlinx.coroutines.flow.FlowCollector

// kind 0 routes by subscription state; kind 1 checks the subscription once the user is logged in
class LoginSubscriptionCollector(
    @JvmField val fragment: LoginFragment,
    @JvmField val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // The cast assumes the flow emits Booleans; a subscribed user goes to onboarding,
                // others to the area-code flow.
                if (value as Boolean) {
                    b_2.m(R.id.boardingFragment, fragment.findNavController())
                } else {
                    b_2.m(R.id.connectCountryHoldingFragment, fragment.findNavController())
                }
            }
            else -> {
                // A logged-out value does nothing; a logged-in value starts an inner collection
                // that suspends this emit until that flow ends.
                if (value as Boolean) {
                    fragment.preferencesHelper.observeBoolean("isUserSubscribe", false)
                        .collect(LoginSubscriptionCollector(fragment, 0))
                }
            }
        }
    }
}

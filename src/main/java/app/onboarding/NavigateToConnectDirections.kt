/*
 * Fixed navigation action to the connect screen; every read of arguments builds a new, empty
 * Bundle.
 */
package app.onboarding

import android.os.Bundle
import androidx.navigation.NavDirections
import com.quadevan.app.R

/**
 * Navigation action from onboarding to the sign-in choice; it carries no arguments.
 */
class NavigateToConnectDirections : NavDirections {
    override val actionId: Int = R.id.action_onboardingFragment_to_connectFragment

    override val arguments: Bundle get() = Bundle()
}

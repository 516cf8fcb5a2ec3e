/*
 * Watches the stored login flag and navigates from onboarding to the main screen each time the
 * flag reads true. collect suspends until the calling coroutine is cancelled.
 */
package app.onboarding

import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment

@Suppress("SpellCheckingInspection")
class LoginStateCollector(private val fragment: OnboardingFragment) {
    suspend operator fun invoke() {
        fragment.preferencesHelper.observeBoolean("isUserLoggedIn", false).collect { isLoggedIn ->
            if (!isLoggedIn) return@collect
            // A null controller skips only this emission, and later emissions are still handled.
            val navController = fragment.navController ?: return@collect
            // Once the main screen is current, a repeated true value does not navigate again.
            if (navController.currentDestination?.id != R.id.onboardingFragment) return@collect
            navController.navigate(R.id.action_onboardingFragment_to_mainFragment)
        }
    }
}

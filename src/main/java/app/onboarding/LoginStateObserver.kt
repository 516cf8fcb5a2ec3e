/*
 * Watches the stored login flag and saves isFirstTime as false whenever the user is logged in
 * while onboarding is the current destination. It never navigates.
 */
package app.onboarding

import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment

class LoginStateObserver(private val fragment: OnboardingFragment) {
    suspend operator fun invoke() {
        fragment.preferencesHelper.observeBoolean("isUserLoggedIn", false).collect { isLoggedIn ->
            if (!isLoggedIn) return@collect
            if ((fragment.navController ?: return@collect).currentDestination?.id != R.id.onboardingFragment) return@collect
            fragment.preferencesHelper.saveBoolean("isFirstTime", false)
        }
    }
}

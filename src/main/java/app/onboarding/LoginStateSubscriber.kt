/*
 * Watches the stored login flag and, when it reads true while onboarding is current, runs the
 * fragment's notification-permission check.
 */
package app.onboarding

import androidx.lifecycle.lifecycleScope
import com.quadevan.app.R
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginStateSubscriber(private val fragment: OnboardingFragment) {
    suspend operator fun invoke() {
        fragment.preferencesHelper.observeBoolean("isUserLoggedIn", false).collect { isLoggedIn ->
            if (!isLoggedIn) return@collect
            if ((fragment.navController ?: return@collect).currentDestination?.id != R.id.onboardingFragment) return@collect
            // The check runs in its own coroutine on the main thread inside the view lifecycle
            // scope, so collection is not held up and the check is cancelled along with the view.
            fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                fragment.checkNotificationPermission()
            }
        }
    }
}

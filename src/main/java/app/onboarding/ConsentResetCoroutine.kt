/*
 * Clears stored consent by saving false, and leaves Adjust and every dialog untouched.
 */
package app.onboarding

import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment

class ConsentResetCoroutine(private val fragment: OnboardingFragment) {
    suspend operator fun invoke() {
        fragment.preferencesHelper.saveHasConsented(false)
    }
}

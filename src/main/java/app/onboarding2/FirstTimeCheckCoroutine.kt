/*
 * Stores false under isFirstTime so onboarding counts as seen.
 */
package app.onboarding2

import com.quadevan.app.presentation.fragments.welcome.WelcomeFragment

suspend fun checkFirstTime(fragment: WelcomeFragment) {
    fragment.preferencesHelper.saveBoolean("isFirstTime", false)
}

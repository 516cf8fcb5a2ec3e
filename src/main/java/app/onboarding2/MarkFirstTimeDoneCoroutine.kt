/*
 * Clears isFirstTime so that setupUi skips the onboarding pages.
 */
package app.onboarding2

import com.quadevan.app.presentation.fragments.welcome.WelcomeFragment

suspend fun markFirstTimeDone(fragment: WelcomeFragment) {
    fragment.preferencesHelper.saveBoolean("isFirstTime", false)
}

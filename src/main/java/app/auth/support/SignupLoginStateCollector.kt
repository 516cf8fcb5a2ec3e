/*
 * Suspends while observing the stored isUserLoggedIn flag, which defaults to false, and hands each
 * value to a ScreenStateCollector built with the fragment and 12.
 */
package app.auth.support

import app.credits.ScreenStateCollector
import com.quadevan.app.presentation.fragments.authentication.fragments.SignupFragment

suspend fun collectLoginState(fragment: SignupFragment) {
    fragment.preferencesHelper.observeBoolean("isUserLoggedIn", false).collect(ScreenStateCollector(fragment, 12))
}

/*
 * Sends the onboarding base's inject call to WelcomeFragment's preferencesHelper; the cast throws
 * for any other subclass, so only WelcomeFragment can extend it.
 */
package app.onboarding2

import app.billing.ConsentStore
import com.quadevan.app.presentation.fragments.welcome.WelcomeFragment

/**
 * Hilt base of the welcome carousel; the plumbing is the onboarding base's, the ConsentStore goes
 * to WelcomeFragment.
 */
abstract class BaseFragment : app.onboarding.BaseFragment() {
    override fun inject(store: ConsentStore) {
        (this as WelcomeFragment).preferencesHelper = store
    }
}

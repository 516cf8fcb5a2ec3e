/*
 * Streams the stored "isUserLoggedIn" boolean, with false as fallback, into an
 * OnboardingStageCollector built with 1, suspending while the flow runs.
 */
package app.onboarding

import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment

/**
 * Collects the stored logged-in flag into the onboarding collector.
 */
internal suspend fun collectLoggedIn(fragment: OnboardingFragment) {
    fragment.preferencesHelper
        .observeBoolean("isUserLoggedIn", false)
        .collect(OnboardingStageCollector(fragment, 1))
}

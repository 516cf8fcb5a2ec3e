package app.onboarding

import app.binding.TabbedScreenBinding
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment

/**
 * Suspends for as long as the state flow keeps emitting, handing each value to
 * OnboardingStateCollector.
 */
suspend fun OnboardingFragment.collectOnboardingState(binding: TabbedScreenBinding) {
    viewModel.state.collect(OnboardingStateCollector(this, binding))
}

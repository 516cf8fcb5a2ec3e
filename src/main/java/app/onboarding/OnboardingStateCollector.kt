package app.onboarding

import app.binding.TabbedScreenBinding
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment

/**
 * Suspends for as long as the plans flow keeps emitting, handing each value to
 * PlanStateCollector.
 */
suspend fun OnboardingFragment.collectOnboardingState(binding: TabbedScreenBinding) {
    viewModel.plans.collect(PlanStateCollector(binding, this))
}

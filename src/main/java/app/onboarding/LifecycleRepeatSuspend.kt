/*
 * Binds plan-state collection to the fragment's view lifecycle, so plan updates reach the screen
 * only while its view is visible.
 */
package app.onboarding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment
import app.binding.TabbedScreenBinding

/**
 * Collects the plan state while the fragment's view is at least STARTED.
 */
internal suspend fun repeatPlanCollection(fragment: OnboardingFragment, binding: TabbedScreenBinding) {
    fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // A fresh collector is built on each STARTED entry, and the block is cancelled when the
        // view drops below STARTED.
        fragment.viewModel.plans.collect(PlanStateCollector(binding, fragment))
    }
}

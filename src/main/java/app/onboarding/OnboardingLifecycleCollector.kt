/*
 * Collects onboarding state only while the fragment's view is at least STARTED, restarting
 * collection on each return there.
 */
package app.onboarding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.binding.TabbedScreenBinding
import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment

suspend fun OnboardingFragment.collectOnboardingLifecycle(binding: TabbedScreenBinding) {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectOnboardingState(binding)
    }
}

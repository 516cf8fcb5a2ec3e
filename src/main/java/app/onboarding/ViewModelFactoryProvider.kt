/*
 * When invoked, returns the host activity's default ViewModel factory, and requireActivity throws
 * if the fragment is not attached.
 */
package app.onboarding

import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment

class ViewModelFactoryProvider(private val fragment: OnboardingFragment)
    : () -> Any {
    override fun invoke(): Any = fragment.requireActivity().defaultViewModelProviderFactory
}

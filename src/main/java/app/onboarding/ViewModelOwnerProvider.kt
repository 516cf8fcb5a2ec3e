/*
 * Returns the host activity's ViewModelStore when selector is 0 and its default creation extras
 * for any other value, both typed as Any.
 */
package app.onboarding

import com.quadevan.app.presentation.fragments.onboarding.fragments.OnboardingFragment

class ViewModelOwnerProvider(private val fragment: OnboardingFragment, private val selector: Int)
    : () -> Any {
    override fun invoke(): Any = when (selector) {
        0 -> fragment.requireActivity().viewModelStore
        else -> fragment.requireActivity().defaultViewModelCreationExtras
    }
}

/*
 * Supplies, by branch, the activity's ViewModelStore (0), its default CreationExtras (1), or, for
 * any other value, the fragment itself.
 */
package app.profile.ui

import com.quadevan.app.presentation.fragments.userProfile.UserProfileFragment

internal class ProfileFragmentLambda(
    private val fragment: UserProfileFragment,
    private val branch: Int
) : () -> Any {
    override fun invoke(): Any = when (branch) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment
    }
}

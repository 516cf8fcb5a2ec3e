/*
 * Returns the hosting activity's default ViewModel factory; requireActivity throws if the fragment
 * is detached.
 */
package app.profile.ui

import com.quadevan.app.presentation.fragments.userProfile.UserProfileFragment

internal class ProfileViewModelFactoryLambda(
    private val fragment: UserProfileFragment
) : () -> Any {
    override fun invoke(): Any =
        fragment.requireActivity().defaultViewModelProviderFactory
}

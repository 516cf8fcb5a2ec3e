/*
 * Returns the hosting activity's default ViewModel factory on each call; requireActivity throws
 * IllegalStateException while the fragment is detached.
 */
package app.presentation.hilt

import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment

class ManageSubscriptionActivitySupplier(private val fragment: ManageSubscriptionFragment) :
    Function0<Any> {
    override fun invoke(): Any {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}

/*
 * Supplies a view-model factory on demand by reading the default factory of the activity that
 * hosts the given blocked-numbers fragment.
 */
package app.presentation.hilt

import com.quadevan.app.presentation.fragments.userProfile.fragments.BlockedNumbersFragment

class BlockedNumbersFactorySupplier(
    private val fragment: BlockedNumbersFragment,
) : () -> Any? {
    override fun invoke(): Any? {
        val blockedFragment = fragment
        return blockedFragment.requireActivity().defaultViewModelProviderFactory
    }
}

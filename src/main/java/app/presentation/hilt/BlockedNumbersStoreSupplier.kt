/*
 * Returns one of three view-model inputs chosen by kind. Kind 0 gives the host activity's store,
 * kind 1 gives its default creation extras, and any other kind gives the fragment itself.
 */
package app.presentation.hilt

import com.quadevan.app.presentation.fragments.userProfile.fragments.BlockedNumbersFragment

class BlockedNumbersStoreSupplier(
    private val fragment: BlockedNumbersFragment,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        val blockedFragment = fragment
        return when (kind) {
            0 -> blockedFragment.requireActivity().viewModelStore
            1 -> blockedFragment.requireActivity().defaultViewModelCreationExtras
            else -> blockedFragment
        }
    }
}

/*
 * Returns one of three objects for CancelSubscriptionFragment, chosen by kind: the activity's
 * ViewModel store, its default creation extras, or the fragment itself.
 */
package app.presentation.hilt

import com.quadevan.app.presentation.fragments.userProfile.fragments.CancelSubscriptionFragment
import kotlin.jvm.internal.Lambda

class CancelSubscriptionFragmentSupplier(
    val fragment: CancelSubscriptionFragment,
    val kind: Int,
) : Lambda<Any>(0), () -> Any {
    /**
     * Any kind other than 0 or 1 returns the fragment.
     */
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment
    }
}

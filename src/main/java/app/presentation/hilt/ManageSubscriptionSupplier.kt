package app.presentation.hilt

import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment

// Supplies the activity's ViewModel store, the activity's creation extras or the fragment itself.
class ManageSubscriptionSupplier(private val fragment: ManageSubscriptionFragment, private val caseIndex: Int) :
    Function0<Any> {
    /**
     * Indices above 2 fall back to the fragment, the same as 2.
     */
    override fun invoke(): Any = when (caseIndex) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        2 -> fragment
        else -> fragment
    }
}

package app.buynumber.support

import com.quadevan.app.presentation.fragments.buyNumber.fragments.BuyNumberFragment
import kotlin.jvm.internal.Lambda

/**
 * Provides the activity's ViewModelStore and default creation extras, or the fragment itself, based on [kind].
 */
class BuyNumberFragmentSupplier(private val fragment: BuyNumberFragment, private val kind: Int) : Lambda<Any?>(0), () -> Any? {
    /**
     * 0 gives the activity's store and 1 its creation extras, so the view model is shared with the
     * activity; any other kind returns the fragment itself.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment
    }
}

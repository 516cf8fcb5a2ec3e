/*
 * Supplies one of three values chosen by kind: the host activity's ViewModelStore, the activity's
 * default CreationExtras, or the fragment itself.
 */
package app.buynumber.support

import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberAreaCodeFragment

class AreaCodeFragmentProvider(
private val fragment: NumberAreaCodeFragment,
private val kind: Int
): Function0<Any?> {

    override operator fun invoke(): Any {
        // Any kind other than 0 or 1 returns the fragment, and both activity cases throw through
        // requireActivity if the fragment is not attached.
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment
        }
    }

}

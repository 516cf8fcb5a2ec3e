/*
 * Invoked lazily, it returns either the hosting activity's ViewModelStore or its default creation
 * extras, chosen by kind.
 */
package app.esim.activation

import com.quadevan.app.presentation.fragments.eSim.fragments.ESimUsageReportFragment

class ESimUsageReportOwnerProvider(
    private val fragment: ESimUsageReportFragment,
    private val kind: Int,
) : Function0<Any?> {

    /**
     * Kind 0 gives the store, and any other kind gives the extras; each call reads the activity
     * again through requireActivity.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
}

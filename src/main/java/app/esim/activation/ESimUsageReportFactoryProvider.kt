/*
 * Supplies the hosting activity's default ViewModel factory when invoked, so the ViewModel is
 * created with the activity's factory.
 */
package app.esim.activation

import com.quadevan.app.presentation.fragments.eSim.fragments.ESimUsageReportFragment

class ESimUsageReportFactoryProvider(
    private val fragment: ESimUsageReportFragment
) : Function0<Any?> {

    override fun invoke(): Any =
        fragment.requireActivity().defaultViewModelProviderFactory
}

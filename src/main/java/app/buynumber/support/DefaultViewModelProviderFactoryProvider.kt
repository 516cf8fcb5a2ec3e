/*
 * Returns the host activity's default ViewModelProvider.Factory, and throws if the fragment is not
 * attached.
 */
package app.buynumber.support

import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberAreaCodeFragment

class DefaultViewModelProviderFactoryProvider(
private val fragment: NumberAreaCodeFragment
): Function0<Any?> {

    override operator fun invoke(): Any =
        fragment.requireActivity().defaultViewModelProviderFactory

}

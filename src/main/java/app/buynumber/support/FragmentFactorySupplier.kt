/*
 * Hands a caller the hosting activity's default ViewModel factory, looked up again on each call
 * rather than cached.
 */
package app.buynumber.support

import com.quadevan.app.presentation.fragments.buyNumber.fragments.BuyNumberFragment
import kotlin.jvm.internal.Lambda

/**
 * Provides the hosting activity's defaultViewModelProviderFactory.
 */
class FragmentFactorySupplier(private val fragment: BuyNumberFragment) : Lambda<Any?>(0), () -> Any? {
    /**
     * requireActivity throws IllegalStateException when the fragment is not attached.
     */
    override fun invoke(): Any? = fragment.requireActivity().defaultViewModelProviderFactory
}

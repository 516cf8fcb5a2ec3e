/*
 * Returns the hosting activity's default ViewModel factory, read afresh on each invoke;
 * requireActivity throws if the fragment is not attached.
 */
package app.esim.activation

import com.quadevan.app.presentation.fragments.eSim.fragments.ESimActivationFragment
import kotlin.jvm.internal.Lambda

/**
 * Supplies the activity's default view model factory.
 */
class ViewModelFactorySupplier(private val fragment: ESimActivationFragment): Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}

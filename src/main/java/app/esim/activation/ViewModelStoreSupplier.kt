/*
 * A zero-argument function returns, on each invoke, the hosting activity's ViewModelStore when
 * action is 0, or its default CreationExtras for any other action.
 */
package app.esim.activation

import com.quadevan.app.presentation.fragments.eSim.fragments.ESimActivationFragment
import kotlin.jvm.internal.Lambda

/**
 * Supplies the activity's view model store or its default creation extras.
 */
class ViewModelStoreSupplier(private val fragment: ESimActivationFragment, private val action: Int): Lambda<Any>(0), Function0<Any> {

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so invoke
     * only while it is.
     */
    override fun invoke(): Any {
        return when(action) {
            0 -> {
                fragment.requireActivity().viewModelStore
            }
            else -> {
                fragment.requireActivity().defaultViewModelCreationExtras
            }
        }
    }
}

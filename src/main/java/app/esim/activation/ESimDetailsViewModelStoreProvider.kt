/*
 * Returns the activity's ViewModelStore for mode 0 and its default creation extras for any other
 * mode, so view models obtained with them are scoped to the activity.
 */
package app.esim.activation

import com.quadevan.app.presentation.fragments.eSim.fragments.ESimDetailsFragment
import kotlin.jvm.internal.Lambda

class ESimDetailsViewModelStoreProvider(val fragment: ESimDetailsFragment,val mode: Int) : Lambda<Any>(0),
    Function0<Any> {
    override fun invoke(): Any {
        return when (mode){
            0-> fragment.requireActivity().viewModelStore
            else-> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}

/*
 * While the fragment's view is at least STARTED, collects the view model's isPurchasing flow with
 * an AreaCodeResultCollector.
 */
package app.buynumber.support

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberAreaCodeFragment

class ViewLifecycleStateCollector(
private val fragment: NumberAreaCodeFragment
) {

    suspend fun collect() {
        // The block is cancelled when the view stops and restarted when it starts again. The call
        // only returns once the view lifecycle is destroyed.
        fragment.viewLifecycleOwner.repeatOnLifecycle(
            Lifecycle.State.STARTED
        ) {
            fragment.areaCodeViewModel.isPurchasing.collect(AreaCodeResultCollector(fragment))

        }
    }
}

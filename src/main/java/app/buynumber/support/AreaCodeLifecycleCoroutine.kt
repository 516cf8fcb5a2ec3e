/*
 * Runs the area-code state collection on the fragment's view lifecycle, so it restarts whenever
 * the view reaches STARTED and is cancelled when it drops below.
 */
package app.buynumber.support

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.buyNumber.fragments.NumberAreaCodeFragment

/**
 * Behavior:
 * - Collects `areaCodeState` StateFlow within `repeatOnLifecycle(STARTED)`.
 */
internal class AreaCodeLifecycleCoroutine(
    private val fragment: NumberAreaCodeFragment,
) {
    suspend fun run() {
        fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            AreaCodeFlowCollectorCoroutine(fragment).run()
        }
    }
}

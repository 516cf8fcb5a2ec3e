/*
 * Collects upgrade results only while the fragment's view is at least STARTED. repeatOnLifecycle
 * starts a new UpgradeStateCollector each time that state is reached and cancels it on stop.
 */
package app.presentation.hilt

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment

class UpgradeLifecycleCollector(private val fragment: ManageSubscriptionFragment) {
    suspend fun collect() {
        // viewLifecycleOwner throws if read while the fragment has no view, so collect must run
        // between view creation and destruction.
        val lc = fragment.viewLifecycleOwner.lifecycle
        lc.repeatOnLifecycle(Lifecycle.State.STARTED) {
            UpgradeStateCollector(fragment).collect()
        }
    }
}

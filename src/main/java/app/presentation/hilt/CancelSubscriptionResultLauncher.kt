/*
 * Runs the cancellation-result collector only while the fragment's view is STARTED.
 * repeatOnLifecycle cancels it on stop, restarts it on start and returns when the view is
 * destroyed.
 */
package app.presentation.hilt

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.userProfile.fragments.CancelSubscriptionFragment

internal class CancelSubscriptionResultLauncher(private val fragment: CancelSubscriptionFragment) {
    suspend fun launch() {
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            CancelSubscriptionEventCollector(
                fragment
            ).collect()
        }
    }
}

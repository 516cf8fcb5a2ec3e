/*
 * Collects blocked-number events only while the view is at least STARTED, and restarts collection
 * each time it returns there.
 */
package app.presentation.hilt

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.userProfile.fragments.BlockedNumbersFragment

suspend fun BlockedNumbersFragment.collectWhileStarted() {
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        collectBlockedNumbersEvents()
    }
}

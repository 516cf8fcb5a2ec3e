/*
 * Runs the delete-state collection each time the fragment's view lifecycle reaches STARTED and
 * cancels it when the lifecycle drops below that; suspends until the lifecycle is destroyed.
 */
package app.calllogs.listeners

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment

suspend fun CallLogsDeleteLifecycleLauncher(fragment: CallLogsFragment) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        CallLogsDeleteFlowLauncher(fragment)
    }
}

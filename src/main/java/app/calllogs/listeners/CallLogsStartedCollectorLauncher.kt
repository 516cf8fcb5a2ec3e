/*
 * Runs the networkState collection each time the fragment's view lifecycle reaches STARTED and
 * cancels it below STARTED; suspends until the lifecycle is destroyed.
 */
package app.calllogs.listeners

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment

suspend fun CallLogsStartedCollectorLauncher(fragment: CallLogsFragment) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        CallLogsFlowCollectorLauncher(fragment)
    }
}

/*
 * Each time the fragment's view lifecycle reaches STARTED, runs a CallLogsLoadCoroutine in the
 * repeat block's scope; that run is cancelled when the lifecycle drops below STARTED.
 */
package app.calllogs.listeners

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment

suspend fun CallLogsViewLifecycleLauncher(fragment: CallLogsFragment) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        CallLogsLoadCoroutine(fragment).invoke(this)
    }
}

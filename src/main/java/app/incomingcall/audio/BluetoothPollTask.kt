/*
 * Waits 500 ms, then, unless the activity is destroyed, calls autoConnect once on the non-null
 * bluetoothAudioManager and ignores its result.
 */
package app.incomingcall.audio

import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity
import kotlinx.coroutines.delay

class BluetoothPollTask(
    private val activity: VoipCallsActivity
) {
    suspend fun execute() {
        delay(500)

        if (activity.isDestroyed) return

        val manager = activity.bluetoothAudioManager!!
        manager.autoConnect()
    }
}

/*
 * After a one-second wait, unless the activity is destroyed, reads the device info from
 * bluetoothAudioManager, which must be non-null. If a device is found but not connected, it
 * launches SwitchToBluetooth in lifecycleScope and returns without waiting for it.
 */
package app.incomingcall.audio

import androidx.lifecycle.lifecycleScope
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BluetoothAutoConnectTask(
    private val activity: VoipCallsActivity
) {
    suspend fun execute() {
        delay(1000)

        if (activity.isDestroyed) return

        val manager = activity.bluetoothAudioManager!!
        val device = manager.getDeviceInfo()

        if (device.isFound && !device.isConnected && !activity.isDestroyed) {
            activity.lifecycleScope.launch {
                SwitchToBluetooth(activity).run()
            }
        }
    }
}

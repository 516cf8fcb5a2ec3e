/*
 * Acts on one Bluetooth lookup result and records availability on the activity. When a device is
 * found, it either auto-connects, depending on the preferred route and on whether calls are
 * active, or just logs the state. When no device is found, it falls back from a Bluetooth
 * preference to the earpiece.
 */
package app.incomingcall.audio

import incomingcall.AudioRoute
import android.util.Log
import app.incomingcall.bluetooth.BluetoothDeviceInfo
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity

class BluetoothDeviceFoundHandler(
    private val activity: VoipCallsActivity,
    private val device: BluetoothDeviceInfo,
    private val preferredMode: AudioRoute
) {
    suspend fun execute() {
        if (activity.isDestroyed) return

        val modeLiveData = activity.audioModeLiveData

        if (device.isFound) {
            val deviceName = device.name
            Log.d("VoipCallsActivity", "Bluetooth device found: $deviceName")
            activity.isBluetoothAvailable = true

            val vm = activity.callsActivityViewModel
            // With active calls, a BLUETOOTH or EARPIECE preference triggers auto-connect; with
            // none, only BLUETOOTH does, and SPEAKER does not. For example, EARPIECE with one
            // active call connects, while EARPIECE with no calls only logs.
            val shouldAutoConnect = if (vm.hasActiveCalls()) {
                preferredMode == AudioRoute.BLUETOOTH || preferredMode == AudioRoute.EARPIECE
            } else {
                preferredMode == AudioRoute.BLUETOOTH
            }

            if (shouldAutoConnect) {
                val manager = activity.bluetoothAudioManager!!
                // If autoConnect returns false, neither the live data, the saved preference nor
                // logBluetoothState is touched.
                if (manager.autoConnect()) {
                    Log.d("VoipCallsActivity", "Auto-connected to Bluetooth audio based on preference")
                    modeLiveData.value = AudioRoute.BLUETOOTH
                    activity.saveAudioModePreference(AudioRoute.BLUETOOTH)
                }
            } else {
                activity.logBluetoothState(true, deviceName)
            }
        } else {
            Log.d("VoipCallsActivity", "No Bluetooth audio device connected")
            activity.isBluetoothAvailable = false
            activity.logBluetoothState(false, null)

            if (preferredMode == AudioRoute.BLUETOOTH) {
                // Only the displayed route falls back here; the stored preference keeps BLUETOOTH.
                modeLiveData.value = AudioRoute.EARPIECE
            }
        }
    }
}

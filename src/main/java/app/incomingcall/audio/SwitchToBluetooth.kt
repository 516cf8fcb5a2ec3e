/*
 * Moves call audio to a Bluetooth device, but only after two checks: the activity's Bluetooth
 * manager must report a found device, and the view model must list an audio device of Bluetooth
 * type. The audio change runs on the caller's dispatcher, and each UI follow-up switches to the
 * main dispatcher. Any exception, including a null Bluetooth manager, shows a different toast from
 * the not-found paths.
 */
package app.incomingcall.audio

import android.util.Log
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.linphone.core.AudioDevice

class SwitchToBluetooth(private val activity: VoipCallsActivity) {
    suspend fun run() {
        try {
            // The view model's device list is only read once this check passes.
            if (activity.bluetoothAudioManager!!.getDeviceInfo().isFound) {
                val btDevice = activity.callsActivityViewModel.getAudioDevices()
                    .find { it.type == AudioDevice.Type.Bluetooth }
                if (btDevice != null) {
                    activity.callsActivityViewModel.setAudioDevice(btDevice)
                    // Runs only once call audio has been moved to the Bluetooth device, so the UI
                    // matches the actual route.
                    withContext(Dispatchers.Main) {
                        SwitchToBluetoothAction(activity, null).invoke(this, null)
                    }
                } else {
                    // The manager found a device but the view model lists none, so the same toast
                    // is shown as when nothing is found.
                    withContext(Dispatchers.Main) {
                        ShowBluetoothAudioFailedToast(activity, null).invoke(this, null)
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    ShowBluetoothAudioFailedToast(activity, null).invoke(this, null)
                }
            }
        } catch (e: Exception) {
            // Reached when a check or setAudioDevice throws.
            Log.e("VoipCallsActivity", "Error switching to Bluetooth: ${e.message}", e)
            withContext(Dispatchers.Main) {
                ShowBluetoothConnectFailedToast(activity, null).invoke(this, null)
            }
        }
    }
}

/*
 * After 500 ms, reads the Bluetooth device info and the stored audio mode, then hands both to
 * BluetoothDeviceFoundHandler on Dispatchers.Main.
 */
package app.incomingcall.audio

import android.util.Log
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class BluetoothCheckTask(
    private val activity: VoipCallsActivity
) {
    suspend fun execute() {
        try {
            delay(500)

            val manager = activity.bluetoothAudioManager!!
            val device = manager.getDeviceInfo()
            val preferredMode = activity.loadAudioMode()

            withContext(Dispatchers.Main) {
                BluetoothDeviceFoundHandler(activity, device, preferredMode).execute()
            }
        } catch (e: Exception) {
            // Failures are logged by message only, without the stack trace; this includes a null
            // bluetoothAudioManager failing the !! check.
            Log.e("VoipCallsActivity", "Error checking Bluetooth: ${e.message}")
        }
    }
}

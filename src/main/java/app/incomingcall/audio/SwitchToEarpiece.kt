/*
 * Routes call audio back to the earpiece. It drops the Bluetooth link, turns off speakerphone in
 * communication mode, then selects the view model's earpiece device if one is listed. The
 * main-dispatcher UI step runs even when no earpiece is found.
 */
package app.incomingcall.audio

import android.content.Context
import android.media.AudioManager
import android.util.Log
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.linphone.core.AudioDevice

class SwitchToEarpiece(private val activity: VoipCallsActivity) {
    suspend fun run() {
        try {
            activity.bluetoothAudioManager!!.disconnect()
            val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.isSpeakerphoneOn = false
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            val earpiece = activity.callsActivityViewModel.getAudioDevices()
                .find { it.type == AudioDevice.Type.Earpiece }
            if (earpiece != null) {
                activity.callsActivityViewModel.setAudioDevice(earpiece)
            }
            withContext(Dispatchers.Main) {
                SwitchToEarpieceAction(activity, null).invoke(this, null)
            }
        } catch (e: Exception) {
            // Failures are only logged: no toast is shown and the UI step is skipped.
            Log.e("VoipCallsActivity", "Error switching to earpiece: ${e.message}", e)
        }
    }
}

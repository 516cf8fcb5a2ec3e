/*
 * Routes call audio to the loudspeaker on two layers, the platform AudioManager route and the view
 * model's selected audio device, followed by a main-dispatcher UI step. Bluetooth is disconnected
 * first. As with the earpiece switch, errors are only logged.
 */
package app.incomingcall.audio

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.util.Log
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.linphone.core.AudioDevice

class SwitchToSpeaker(private val activity: VoipCallsActivity) {
    suspend fun run() {
        try {
            activity.bluetoothAudioManager!!.disconnect()
            val audioManager = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            // From Android 12 (API 31) the route is chosen with setCommunicationDevice; older
            // versions use the speakerphone flag instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val speakerDevice = audioManager.availableCommunicationDevices
                    .find { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
                // If the built-in speaker is not offered as a communication device, the platform
                // route is left unchanged, but the view model step still runs.
                if (speakerDevice != null) {
                    audioManager.setCommunicationDevice(speakerDevice)
                }
            } else {
                audioManager.isSpeakerphoneOn = true
            }
            val speaker = activity.callsActivityViewModel.getAudioDevices()
                .find { it.type == AudioDevice.Type.Speaker }
            if (speaker != null) {
                activity.callsActivityViewModel.setAudioDevice(speaker)
            }
            withContext(Dispatchers.Main) {
                SwitchToSpeakerAction(activity, null).invoke(this, null)
            }
        } catch (e: Exception) {
            Log.e("VoipCallsActivity", "Error switching to speaker: ${e.message}", e)
        }
    }
}

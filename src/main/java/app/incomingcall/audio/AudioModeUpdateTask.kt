/*
 * Routes call audio to speaker, Bluetooth or earpiece. execute records the route on the activity
 * and reconfigures the platform AudioManager on the caller's dispatcher. It then switches to
 * Dispatchers.Main to run ApplyAudioRouteToCall with the same route. An exception from either
 * stage is logged rather than rethrown, so the caller sees a normal return.
 */
package app.incomingcall.audio

import incomingcall.AudioRoute
import android.media.AudioManager
import android.util.Log
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class AudioModeUpdateTask(
    private val activity: VoipCallsActivity,
    private val newMode: AudioRoute
) {
    suspend fun execute() {
        // With no audioManager on the activity, the task returns before recording the route, so
        // audioMode keeps its old value.
        val audioManager = activity.audioManager ?: return
        try {
            // Track current mode
            activity.audioMode = newMode

            // Apply to audio manager based on mode
            when (newMode) {
                // Every branch sets MODE_IN_COMMUNICATION; the branches differ only in how SCO and
                // the speakerphone flag are left.
                AudioRoute.SPEAKER -> {
                    if (audioManager.isBluetoothScoOn) {
                        audioManager.stopBluetoothSco()
                        audioManager.isBluetoothScoOn = false
                    }
                    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                    audioManager.isSpeakerphoneOn = true
                }
                AudioRoute.BLUETOOTH -> {
                    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                    audioManager.isSpeakerphoneOn = false
                    // If SCO is reported unavailable off-call, SCO is not started, yet audioMode
                    // still reads BLUETOOTH with the speakerphone off.
                    if (audioManager.isBluetoothScoAvailableOffCall) {
                        audioManager.startBluetoothSco()
                        audioManager.isBluetoothScoOn = true
                    }
                }
                AudioRoute.EARPIECE -> {
                    if (audioManager.isBluetoothScoOn) {
                        audioManager.stopBluetoothSco()
                        audioManager.isBluetoothScoOn = false
                        // Only the earpiece branch waits 200 ms after stopping SCO, and only when
                        // SCO was on, before the mode and speaker changes.
                        delay(200)
                    }
                    audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
                    audioManager.isSpeakerphoneOn = false
                }
            }

            // Apply to active call on the main thread
            withContext(Dispatchers.Main) {
                ApplyAudioRouteToCall(activity, newMode, null).invoke(this, null)
            }
        } catch (e: Exception) {
            Log.e("VoipCallsActivity", "Error applying audio mode in background: ${e.message}", e)
        }
    }
}

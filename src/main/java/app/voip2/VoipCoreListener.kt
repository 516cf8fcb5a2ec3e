/*
 * Turns libLinphone core events into local broadcasts for in-app receivers and into calls on
 * VoipCallsService. Call states and registration states both go out on the same CALL_STATE_UPDATE
 * action as the state's string, so receivers tell them apart only by value. Audio device changes
 * use their own actions. End hands control to handleCallEnd, and Connected records the remote
 * party and shows the ongoing-call notification.
 */
package app.voip2

import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.quadevan.app.presentation.incommingcall.service.VoipCallsService

import org.linphone.core.Account
import org.linphone.core.AudioDevice
import org.linphone.core.Call
import org.linphone.core.Core
import org.linphone.core.CoreListenerStub
import org.linphone.core.RegistrationState

/** Translates libLinphone core callbacks into service behaviour and broadcasts. */
class VoipCoreListener(private val service: VoipCallsService) : CoreListenerStub() {

    override fun onCallStateChanged(core: Core, call: Call, state: Call.State, message: String) {
        Log.d("VoipCallsService", "onCallStateChanged: call state is : $state")
        LocalBroadcastManager.getInstance(service.applicationContext)
            .sendBroadcast(Intent("com.quadevan.CALL_STATE_UPDATE").putExtra("CALL_STATE", state.toString()))
        if (state == Call.State.End) service.handleCallEnd()
        if (state == Call.State.Connected) {
            // The caller number is taken from the call log's from-address username, or an empty
            // string, and the name falls back to that number when there is no display name.
            service.callerNumber = call.callLog.fromAddress.username ?: ""
            service.callerName = call.callLog.fromAddress.displayName ?: service.callerNumber
            // The notification is shown only on API 31 (S) and above, and any exception it throws
            // is swallowed so the callback still returns normally.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try { service.showOngoingCallNotification() } catch (ignored: Exception) {}
            }
        }
    }

    override fun onAccountRegistrationStateChanged(core: Core, account: Account, state: RegistrationState?, message: String) {
        Log.d("VoipCallsService", "onAccountRegistrationStateChanged: $state")
        // state is nullable; a null state is broadcast as the string "null".
        LocalBroadcastManager.getInstance(service.applicationContext)
            .sendBroadcast(Intent("com.quadevan.CALL_STATE_UPDATE").putExtra("CALL_STATE", state.toString()))
    }

    override fun onAudioDeviceChanged(core: Core, audioDevice: AudioDevice) {
        val intent = Intent("com.quadevan.AUDIO_DEVICE_CHANGED").apply {
            putExtra("AUDIO_DEVICE_NAME", audioDevice.deviceName)
            putExtra("AUDIO_DEVICE_TYPE", audioDevice.type.name)
        }
        LocalBroadcastManager.getInstance(service.applicationContext).sendBroadcast(intent)
        Log.i("VoipCallsService", "Audio device changed to: ${audioDevice.deviceName} (${audioDevice.type.name})")
    }

    override fun onAudioDevicesListUpdated(core: Core) {
        // Sends only device names, in the core's order, as a String array extra.
        val audioDevices = core.audioDevices.map { it.deviceName }.toTypedArray()
        val intent = Intent("com.quadevan.AUDIO_DEVICES_LIST_UPDATED").putExtra("AVAILABLE_DEVICES", audioDevices)
        LocalBroadcastManager.getInstance(service.applicationContext).sendBroadcast(intent)
        Log.i("VoipCallsService", "Audio devices list updated. Available devices: ${audioDevices.joinToString()}")
    }
}

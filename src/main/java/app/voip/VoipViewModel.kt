/*
 * Holds the UI-facing state for calls run by VoipCallsService and forwards call actions to that
 * service's linphone Core. bindToService starts the service in the foreground and binds it with
 * serviceConnection, whose callbacks fill serviceRef and bound. Each query and action first checks
 * bound and the weakly held service, and returns a neutral value or does nothing when either is
 * missing. refreshCallState copies the current call's state into LiveData. onCleared unbinds and
 * deletes incoming-call notification channels.
 */
package app.voip

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quadevan.app.presentation.incommingcall.service.VoipCallsService
import java.lang.ref.WeakReference
import org.linphone.core.AudioDevice
import org.linphone.core.Call
import org.linphone.core.Core

class VoipViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField
    val application: Application = application
    /**
     * Held weakly so the view model does not keep the service alive; reads go through the service
     * getter, which returns null once the referent is cleared.
     */
    var serviceRef: WeakReference<VoipCallsService>? = null
     /**
      * Written by VoipServiceConnection on connect and disconnect and by unbindFromService; the
      * methods below check it before touching the service.
      */
     var bound = false

    val connectionState = MutableLiveData<Boolean>()
    val statusMessage = MutableLiveData<String>()
    val registrationStatus = MutableLiveData<String>()

    /**
     * Posted true by VoipServiceConnection when, during connect, the weak reference yields no
     * service.
     */
    val bindRequested = MutableLiveData<Boolean>()

    private val notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager




    /**
     * One instance serves both bind and unbind, because unbindService must receive the same
     * connection object that was passed to bindService.
     */
    val serviceConnection = VoipServiceConnection(this)


    // Mutable LiveData for updates
    val _callState = MutableLiveData<Call.State?>()
    val callState: LiveData<Call.State?> = _callState

    val _callActive = MutableLiveData<Boolean>()

    val _micMuted = MutableLiveData<Boolean>()
    val micMuted: LiveData<Boolean> = _micMuted

    val _callDuration = MutableLiveData<Long>()
    val callDuration: LiveData<Long> = _callDuration

    val _audioDevices = MutableLiveData<List<AudioDevice>>()
    val audioDevices: LiveData<List<AudioDevice>> = _audioDevices

    val _inputDevice = MutableLiveData<AudioDevice?>()
    val inputDevice: LiveData<AudioDevice?> = _inputDevice

    val _outputDevice = MutableLiveData<AudioDevice?>()
    val outputDevice = MutableLiveData<AudioDevice?>()

    /** Whether the in-call keypad is shown, and the DTMF digits typed on it. */
    val audioDevicesData = MutableLiveData<Boolean>()
    val inputDeviceData = MutableLiveData<String>()

    fun sendDtmf(dtmf: String) {
        // Digits go only to the current call; with no current call the ?. chain stops and nothing
        // is sent.
        if (bound) service?.core?.currentCall?.sendDtmfs(dtmf)
    }

    // Data binding helper functions
   public val service: VoipCallsService?
        get() {
            // This is null before binding, after unbinding, or once the referent has been
            // collected.
            return serviceRef?.get()
        }

    // Audio device management
    fun getAudioDevices(): List<AudioDevice> {
        if (!bound) return emptyList()
        // The core's device array is copied into a list, which is empty when unbound or when there
        // is no core.
        return service?.core?.audioDevices?.toList() ?: emptyList()
    }

    fun getCallDuration(): Long {
        if (!bound) return 0
        return service?.core?.currentCall?.duration?.toLong() ?: 0
    }

    fun isMicrophoneMuted(): Boolean {
        if (!bound) return false
        return service?.core?.currentCall?.microphoneMuted ?: false
    }

    fun getCore(): Core? {
        if (!bound) return null
        return service?.core
    }

    fun hasActiveCalls(): Boolean {
        if (!bound) return false
        // callsNb counts every call on the core, not just the current one; a missing core counts
        // as zero.
        return (service?.core?.callsNb ?: 0) > 0
    }


    // Binding operations
    fun bindToService() {
        // bound becomes true only inside the connection callback, not when bindService returns.
        if (bound) return

        // startForegroundService needs API 26 or later and obliges the service to call
        // startForeground shortly after it starts.
        val intent = Intent(application, VoipCallsService::class.java)

        // Start and bind service
        application.startForegroundService(intent)

        // BIND_AUTO_CREATE creates the service if needed; false means the system could not bind,
        // and no callback will follow.
        val serviceStarted = application.bindService(
            intent, serviceConnection,
            Context.BIND_AUTO_CREATE
        )
        if (!serviceStarted) {
            Log.e("VoipViewModel", "Failed to bind to service")
            statusMessage.postValue("Failed to bind to service")
            return
        } else {
            statusMessage.postValue("Binding to service...")
        }
    }



    /**
     * This clears the local state itself, because onServiceDisconnected is not called for a
     * voluntary unbind.
     */
    fun unbindFromService() {
        if (bound) {
            try {
                // If unbindService throws, bound and serviceRef are left as they were.
                application.unbindService(serviceConnection)
                bound = false
                serviceRef?.clear()
                serviceRef = null

                connectionState.postValue(false)
                Log.d("VoipViewModel", "Unbound from service")

            } catch (e: Exception) {
                Log.e("VoipViewModel", "Error unbinding from service: ${e.message}")
            }
        }
    }

    // Refresh call state
    fun refreshCallState() {
        if (!bound) {
            return
        }

        service?.let { service ->
            val state = service.core?.currentCall?.state
            _callState.postValue(state)
            // Only Connected or StreamsRunning count as active; for example, Paused posts false,
            // and with no call the state posts null and active posts false.
            _callActive.postValue(state == Call.State.Connected || state == Call.State.StreamsRunning)
            _micMuted.postValue(isMicrophoneMuted())

            // Duration is refreshed only while some call exists, so the last posted value remains
            // after calls end.
            if (hasActiveCalls()) {
                _callDuration.postValue(getCallDuration())
            }
        }
    }

    // Service operations
    fun endCall(): Boolean {
        if (!bound || service == null) {
            statusMessage.postValue("Service not available")
            return false
        }

        service?.let { service ->
            try {
                Log.d("VoipCallsService", "endCall: -----------------------------------------------------------------")

                // When no call is current, this falls back to the first call in the core's list.
                val currentCall = service.core?.currentCall ?: service.core?.calls?.firstOrNull()
                Log.d("VoipCallsService", "endCall: $currentCall-----------------------------------------------------------------")

                if (currentCall == null) {
                    Log.w("VoipCallsService", "endCall: No active call found to terminate.---------------------------------")
                    // With no call to terminate, the service's handleCallEnd still runs and false
                    // is returned.
                    service.handleCallEnd()
                    statusMessage.postValue("Failed to end call")
                    return false
                }

                currentCall.terminate()
                statusMessage.postValue("Call ended")
                return true
            } catch (e: Exception) {
                Log.e("VoipCallsService", "Error ending call: ${e.message}")
                statusMessage.postValue("Failed to end call")
                return false
            }
        }
        // Reached when the getter's second read returns null after the check above passed, since
        // the referent can be cleared in between.
        statusMessage.postValue("Failed to end call")
        return false
    }

    fun answerCall(): Boolean {
        if (!bound || service == null) {
            statusMessage.postValue("Service not available")
            return false
        }

        service?.let { service ->
            try {
                val currentCall = service.core?.currentCall ?: service.core?.calls?.firstOrNull()
                currentCall?.accept()
                statusMessage.postValue("Call answered")
                return true
            } catch (e: Exception) {
                Log.e("VoipCallsService", "Error answering call: ${e.message}")
                statusMessage.postValue("Failed to answer call")
                return false
            }
        }
        statusMessage.postValue("Failed to answer call")
        return false
    }

    fun setAudioDevice(device: AudioDevice) {
        if (!bound || service == null) {
            return
        }

        service?.let { service ->
            try {
                val currentCall = service.core?.currentCall ?: service.core?.calls?.firstOrNull()
                currentCall?.let{ call ->
                    call.outputAudioDevice = device

                    // Output always follows the chosen device, but input switches only for
                    // Bluetooth or Earpiece; picking Speaker, for example, leaves the microphone
                    // on its previous device.
                    if(device.type == AudioDevice.Type.Bluetooth || device.type == AudioDevice.Type.Earpiece){
                        currentCall.inputAudioDevice = device
                    }
                }


            } catch (e: Exception) {
                Log.e("VoipCallsService", "Error setting audio device: ${e.message}")

            }
        }
    }

    // Android lifecycle cleanup
    override fun onCleared() {
        super.onCleared()
        // Clean up resources
        serviceRef?.clear()
        serviceRef = null
        // Although serviceRef is already cleared, unbindFromService still unbinds because it
        // checks bound, not the reference.
        unbindFromService()

        // Delete incoming call notification channels
        val channels = notificationManager.notificationChannels
        for (channel in channels) {
            // Any channel whose id contains incoming_calls is deleted, including channels created
            // elsewhere with that substring.
            if (channel.id.contains("incoming_calls")) {
                notificationManager.deleteNotificationChannel(channel.id)
            }
        }
    }
}

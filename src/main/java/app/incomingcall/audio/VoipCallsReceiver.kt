/*
 * Receives broadcasts for the call screen, with caseIndex naming the one this instance handles, so
 * each registration needs its own receiver. Index 0, and any index other than 0 to 3, dismisses
 * the incoming UI. Index 1 maps the reported device type onto audioModeLiveData, and index 2
 * records whether Bluetooth is available and drops a Bluetooth route that has gone away. Index 3
 * updates the screen as the call state changes. audioModeLiveData is written with value =, which
 * must happen on the main thread, where receivers registered without a handler get onReceive.
 */
package app.incomingcall.audio

import com.quadevan.app.R
import incomingcall.AudioRoute
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity
import kotlinx.coroutines.launch

class VoipCallsReceiver(
    val activity: VoipCallsActivity,
    val caseIndex: Int
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (caseIndex) {
            0 -> {
                if (!activity.isDestroyed) {
                    activity.dismissIncomingUi()
                }
            }
            1 -> {
                if (!activity.isDestroyed) {
                    intent.getStringExtra("AUDIO_DEVICE_NAME")
                    // A missing type becomes "", and any type other than the three names below
                    // leaves the route unchanged.
                    val type = intent.getStringExtra("AUDIO_DEVICE_TYPE") ?: ""
                    when (type) {
                        "Earpiece" -> activity.audioModeLiveData.value = AudioRoute.EARPIECE
                        "Speaker" -> activity.audioModeLiveData.value = AudioRoute.SPEAKER
                        "Bluetooth" -> activity.audioModeLiveData.value = AudioRoute.BLUETOOTH
                    }
                }
            }
            2 -> {
                if (!activity.isDestroyed) {
                    // A missing extra gives an empty list and so no Bluetooth. Availability is a
                    // case-insensitive substring match on the device names: ["Earpiece", "Car
                    // BLUETOOTH kit"] gives true.
                    val availableDevices = intent.getStringArrayExtra("AVAILABLE_DEVICES")?.toList() ?: emptyList()
                    val hasBluetooth = availableDevices.any { it.contains("Bluetooth", ignoreCase = true) }
                    activity.isBluetoothAvailable = hasBluetooth
                    // Fall back to the earpiece when the Bluetooth device is gone
                    if (!hasBluetooth && activity.audioModeLiveData.value == AudioRoute.BLUETOOTH) {
                        activity.audioModeLiveData.value = AudioRoute.EARPIECE
                    }
                }
            }
            3 -> {
                if (!activity.isDestroyed) {
                    // A missing or unlisted state falls through with no change.
                    val state = intent.getStringExtra("CALL_STATE")
                    when (state) {
                        "IncomingReceived" -> {
                            if (!activity.isDestroyed) {
                                activity.binding.text3.setText("Incoming call")
                                activity.binding.card25.setVisibility(View.VISIBLE)
                                // Polling starts only when a Bluetooth device is present and
                                // loadAudioMode reports the Bluetooth route. The call is then
                                // answered at once if answerAction is "yes" or the click listener
                                // already set shouldAnswerCall.
                                if (activity.isBluetoothAvailable && activity.loadAudioMode() == AudioRoute.BLUETOOTH) {
                                    activity.lifecycleScope.launch { BluetoothPollTask(activity).execute() }
                                }
                                if (activity.answerAction == "yes" || activity.shouldAnswerCall) {
                                    activity.answerCallAction()
                                }
                            }
                        }
                        "OutgoingProgress", "OutgoingInit", "OutgoingRinging", "OutgoingEarlyMedia" -> {
                            if (!activity.isDestroyed) {
                                activity.binding.text3.setText(activity.getString(R.string.call_state_ringing))
                            }
                        }
                        "Connected" -> {
                            if (!activity.isDestroyed) {
                                // On connect this starts the timer, hides the call actions and
                                // shows card25. It then hands the current call to
                                // signalStrengthManager, which is asserted non-null; a null core
                                // gives a null call.
                                activity.startCallTimer(null)
                                activity.setCallActionsVisible(false)
                                activity.binding.card25.setVisibility(View.VISIBLE)
                                val core = activity.callsActivityViewModel.getCore()
                                val call = core?.currentCall
                                activity.signalStrengthManager!!.currentCall = call
                                // Auto-connect starts only when Bluetooth is available and the
                                // route is not already Bluetooth.
                                if (activity.isBluetoothAvailable && activity.audioModeLiveData.value != AudioRoute.BLUETOOTH) {
                                    activity.lifecycleScope.launch { BluetoothAutoConnectTask(activity).execute() }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                if (!activity.isDestroyed) {
                    activity.dismissIncomingUi()
                }
            }
        }
    }
}

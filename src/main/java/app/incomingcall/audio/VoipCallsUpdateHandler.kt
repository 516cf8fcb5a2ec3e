/*
 * Provides one observer function for VoipCallsActivity, where the constructor's integer mode fixes
 * how the incoming value is cast and which part of the screen or activity state it updates. The
 * values handled are call duration, mute state, dialed digits, caller identity, audio route,
 * signal level, call quality, Bluetooth status, the linphone call state and the mic icon. Every
 * branch skips its work once the activity is destroyed. The audio-route branch redraws the route
 * icons, saves a preference and then starts a background task. The Bluetooth branches write back
 * into the activity's audioModeLiveData, so the order in which availability and audio-active
 * updates arrive decides the route.
 */
package app.incomingcall.audio

import incomingcall.AudioRoute
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.global.dialerapp.R
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.linphone.core.Call
import signal.CallQualityState
import signal.SignalLevel

/**
 * Observer callbacks of [VoipCallsActivity]; [mode] selects which observed value is handled.
 */
class VoipCallsUpdateHandler(
    private val activity: VoipCallsActivity,
    private val mode: Int
) : (Any?) -> Unit {
    /**
     * The cast in each branch runs before the destroyed check, so a value of the wrong type throws
     * ClassCastException whatever state the activity is in.
     */
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val arg = value as Long?
                if (!activity.isDestroyed) {
                    // A null duration is stored as 0 seconds.
                    activity.callDurationSeconds = arg ?: 0L
                }
            }
            1 -> {
                val arg = value as Boolean
                if (!activity.isDestroyed) {
                    // The two branches mirror each other and set every view involved, so no card
                    // keeps a visibility left over from an earlier update.
                    if (arg) {
                        activity.binding.card24.visibility = android.view.View.VISIBLE
                        activity.binding.card23.visibility = android.view.View.VISIBLE
                        activity.binding.card5.visibility = android.view.View.GONE
                        activity.binding.image2.setImageResource(com.global.dialerapp.R.drawable.micmute)
                    } else {
                        activity.binding.card24.visibility = android.view.View.GONE
                        activity.binding.card23.visibility = android.view.View.GONE
                        activity.binding.card5.visibility = android.view.View.VISIBLE
                        activity.binding.image2.setImageResource(com.global.dialerapp.R.drawable.micmute1)
                    }
                }
            }
            2 -> {
                val arg = value as String?
                if (!activity.isDestroyed) {
                    activity.binding.text5.text = arg
                    // A null value clears the text view but stores "", so dialedNumbers is never
                    // null.
                    activity.dialedNumbers = arg ?: ""
                }
            }
            3 -> {
                val arg = value as Boolean
                if (!activity.isDestroyed) {
                    activity.setCallActionsVisible(arg)
                }
            }
            4 -> {
                val arg = value as Pair<*, *>
                // The pair's first item is the number and its second is the name; nulls become ""
                // before buildCallerLabel composes the label from both fields.
                val numb = arg.first as String?
                val name = arg.second as String?
                if (!activity.isDestroyed) {
                    activity.callerNumber = numb ?: ""
                    activity.callerName = name ?: ""
                    activity.binding.text1.text = activity.buildCallerLabel()
                }
            }
            5 -> {
                val arg = value as AudioRoute
                if (!activity.isDestroyed) {
                    if (!activity.isDestroyed) {
                        // For SPEAKER, image5 is hidden and image1 is shown; EARPIECE and
                        // BLUETOOTH show image5 with a route-specific drawable.
                        when (arg) {
                            AudioRoute.EARPIECE -> {
                                activity.binding.image5.visibility = android.view.View.VISIBLE
                                activity.binding.image1.visibility = android.view.View.GONE
                                activity.binding.image5.setImageResource(com.global.dialerapp.R.drawable.earpiece_new)
                            }
                            AudioRoute.SPEAKER -> {
                                activity.binding.image5.visibility = android.view.View.GONE
                                activity.binding.image1.visibility = android.view.View.VISIBLE
                            }
                            AudioRoute.BLUETOOTH -> {
                                activity.binding.image5.visibility = android.view.View.VISIBLE
                                activity.binding.image1.visibility = android.view.View.GONE
                                activity.binding.image5.setImageResource(com.global.dialerapp.R.drawable.wx_bluetooth_device_icon)
                            }
                        }
                        activity.saveAudioModePreference(arg)
                    }
                    if (!activity.isDestroyed) {
                        val lifecycleScope = activity.lifecycleScope
                        // The task runs on the IO dispatcher inside the activity's lifecycleScope,
                        // so it is cancelled if the activity is destroyed before it finishes.
                        lifecycleScope.launch(Dispatchers.IO) { AudioModeUpdateTask(activity, arg).execute() }
                    }
                }
            }
            6 -> {
                val arg = value as SignalLevel
                if (!activity.isDestroyed) {
                    try {
                        // With no active calls, the signal card stays only if the core has a
                        // current call or text3 mentions Connecting or Ringing. For example, with
                        // no current call and text3 reading "Incoming call", the card is hidden.
                        if (!activity.callsActivityViewModel.hasActiveCalls()) {
                            val viewModel = activity.callsActivityViewModel
                            // The core is queried only while the service is bound and not null;
                            // otherwise the call state counts as absent.
                            val callState = if (viewModel.bound && viewModel.service != null) {
                                viewModel.service?.core?.currentCall?.state
                            } else null
                            // Hide the signal card unless a call is active or being set up
                            if (callState == null && !activity.binding.text3.text.toString().contains("Connecting") && !activity.binding.text3.text.toString().contains("Ringing")) {
                                activity.binding.card25.visibility = android.view.View.GONE
                                // Returning early leaves the icon and colours as the last visible
                                // update set them.
                                return
                            }
                        }
                        activity.binding.card25.visibility = android.view.View.VISIBLE
                        // A null signalStrengthManager makes the !! throw, which the catch below
                        // logs; missing quality data counts as cellular.
                        val isWifi = activity.signalStrengthManager!!.qualityData.value?.isWifi == true
                        // The wifi icon set has four steps, so GOOD and EXCELLENT share the same
                        // icon, while cellular has a distinct icon for each level.
                        val iconResId = if (isWifi) {
                            when (arg) {
                                SignalLevel.NONE -> R.drawable.ic_signal_wifi_0
                                SignalLevel.CONNECTING -> R.drawable.ic_signal_wifi_1
                                SignalLevel.WEAK -> R.drawable.ic_signal_wifi_2
                                SignalLevel.GOOD -> R.drawable.ic_signal_wifi_3
                                SignalLevel.EXCELLENT -> R.drawable.ic_signal_wifi_3
                            }
                        } else {
                            when (arg) {
                                SignalLevel.NONE -> R.drawable.ic_signal_cellular_0
                                SignalLevel.CONNECTING -> R.drawable.ic_signal_cellular_1
                                SignalLevel.WEAK -> R.drawable.ic_signal_cellular_2
                                SignalLevel.GOOD -> R.drawable.ic_signal_cellular_3
                                SignalLevel.EXCELLENT -> R.drawable.ic_signal_cellular_4
                            }
                        }
                        activity.binding.image4.setImageResource(iconResId)
                        // The colour depends only on the level, not on the network type, and is
                        // applied to both the icon and text4.
                        val color = ContextCompat.getColor(activity, when (arg) {
                            SignalLevel.NONE -> android.R.color.darker_gray
                            SignalLevel.CONNECTING -> android.R.color.holo_red_light
                            SignalLevel.WEAK -> android.R.color.holo_orange_light
                            SignalLevel.GOOD -> android.R.color.holo_green_light
                            SignalLevel.EXCELLENT -> android.R.color.holo_green_dark
                        })
                        activity.binding.image4.setColorFilter(color)
                        activity.binding.text4.setTextColor(color)
                        activity.animateSignalChange()
                        val networkType = if (isWifi) "WiFi" else "Cellular"
                        Log.d("VoipCallsActivity", "Signal strength updated: $arg ($networkType)")
                    } catch (e: Exception) {
                        // Only the message is logged, with no stack trace, and any views already
                        // changed keep their new state.
                        Log.e("VoipCallsActivity", "Error updating signal strength UI: ${e.message}")
                    }
                }
            }
            7 -> {
                val arg = value as CallQualityState
                if (!activity.isDestroyed) {
                    try {
                        // For a level labelled X on a non-wifi network of type LTE, with latency
                        // 48.7 and loss 1.26, the result is "X • LTE • 48ms • 1.3% loss"; toInt
                        // truncates the latency.
                        val builder = StringBuilder()
                        builder.append(arg.level.label)
                        if (arg.isWifi) {
                            builder.append(" • WiFi")
                        } else {
                            builder.append(" • " + arg.networkType)
                        }
                        val latencyMs = arg.latencyMs
                        // Only positive latency and loss are appended, so a reading of 0 leaves
                        // that part out.
                        if (latencyMs > 0.0f) {
                            builder.append(" • " + latencyMs.toInt() + "ms")
                        }
                        val packetLoss = arg.packetLoss
                        if (packetLoss > 0.0f) {
                            // String.format without a locale uses the default locale, so the
                            // decimal separator can be a comma.
                            builder.append(" • " + String.format("%.1f", packetLoss) + "% loss")
                        }
                        // The assembled text is written only to the log.
                        Log.d("VoipCallsActivity", "Call quality updated: $builder")
                    } catch (e: Exception) {
                        Log.e("VoipCallsActivity", "Error updating call quality UI: ${e.message}")
                    }
                }
            }
            8 -> {
                val arg = value as Boolean
                if (!activity.isDestroyed) {
                    Log.d("VoipCallsActivity", "Bluetooth connected: $arg")
                    activity.isBluetoothAvailable = arg
                    // Losing Bluetooth while the route is BLUETOOTH falls back to EARPIECE; any
                    // other route is left unchanged.
                    if (!arg && activity.audioModeLiveData.value == AudioRoute.BLUETOOTH) {
                        activity.audioModeLiveData.value = AudioRoute.EARPIECE
                    }
                }
            }
            9 -> {
                val arg = value as String?
                if (!activity.isDestroyed) {
                    Log.d("VoipCallsActivity", "Connected Bluetooth device: $arg")
                }
            }
            10 -> {
                val arg = value as Boolean
                if (!activity.isDestroyed) {
                    Log.d("VoipCallsActivity", "Bluetooth audio active: $arg")
                    // The route switches to Bluetooth only if an earlier mode 8 update marked
                    // Bluetooth as available, so an audio-active update that arrives first is
                    // dropped.
                    if (arg && activity.isBluetoothAvailable) {
                        activity.audioModeLiveData.value = AudioRoute.BLUETOOTH
                    }
                }
            }
            11 -> {
                val arg = value as Call.State?
                if (!activity.isDestroyed) {
                    when (arg) {
                        Call.State.Connected, Call.State.OutgoingEarlyMedia -> {
                            val timerJob = activity.callTimerJob
                            // The timer starts only when none exists or the previous job has
                            // ended, so a repeated Connected or OutgoingEarlyMedia does not
                            // restart the count.
                            if (timerJob == null || !timerJob.isActive) {
                                activity.startCallTimer(null)
                            }
                            activity.setCallActionsVisible(false)
                            activity.binding.card25.visibility = android.view.View.VISIBLE
                        }
                        Call.State.IncomingReceived -> {
                            // This text matches neither word checked in mode 6, so a later signal
                            // update with no active calls and no current call hides card25 again.
                            activity.binding.text3.text = "Incoming call"
                            activity.binding.card25.visibility = android.view.View.VISIBLE
                        }
                        Call.State.End, Call.State.Error, Call.State.Released, Call.State.Idle -> {
                            // Ended, error, released and idle states all show the same message and
                            // leave card25 as it was.
                            val string = activity.getString(R.string.call_state_calls_ended_mgs)
                            activity.binding.text3.text = string
                        }
                        Call.State.OutgoingProgress, Call.State.OutgoingInit -> {
                            // Outgoing setup states remove the incoming-call UI.
                            activity.dismissIncomingUi()
                        }
                        else -> {}
                    }
                }
            }
            else -> {
                // Any mode outside 0 to 11 treats the value as a Boolean and passes it to
                // updateMicIcon.
                val arg = value as Boolean
                if (!activity.isDestroyed) {
                    activity.updateMicIcon(arg)
                }
            }
        }
    }
}

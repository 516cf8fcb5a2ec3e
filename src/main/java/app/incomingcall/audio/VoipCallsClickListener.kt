/*
 * Routes clicks from the call screen's controls to actions on VoipCallsActivity, choosing the
 * action by the caseIndex fixed when the listener is built, so one class serves many buttons. Each
 * branch either calls an activity method, updates dialed-digit or mute state through
 * callsActivityViewModel's LiveData, or launches an audio-route switch coroutine in the activity's
 * lifecycleScope. Most branches first check that the activity is not destroyed. Indices 0 and 8
 * both end in handleHangup, and any index other than 0 to 9 toggles the microphone.
 */
package app.incomingcall.audio

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.presentation.MainActivity
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity
import kotlinx.coroutines.launch
import org.linphone.core.AudioDevice
import java.util.HashMap

/**
 * caseIndex is fixed per instance, so each button needs its own listener built with the matching
 * number.
 */
class VoipCallsClickListener(
    val activity: VoipCallsActivity,
    val caseIndex: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (caseIndex) {
            0 -> {
                if (!activity.isDestroyed) {
                    activity.handleHangup()
                }
            }
            1 -> {
                if (!activity.isDestroyed) {
                    // The flag is set before answerCallAction, so the request stays recorded;
                    // VoipCallsObserver's connection branch checks it, resets it and calls
                    // answerIncomingCall when the service reports connected.
                    activity.shouldAnswerCall = true
                    activity.answerCallAction()
                }
            }
            2 -> {
                try {
                    // If back dispatch throws, the fallback opens MainActivity with CLEAR_TOP and
                    // SINGLE_TOP, which reuses an existing MainActivity in the task and removes
                    // the activities above it, then finishes this screen.
                    activity.onBackPressedDispatcher.onBackPressed()
                } catch (e: Exception) {
                    if (!activity.isDestroyed) {
                        val mainIntent = Intent(activity, MainActivity::class.java).apply {
                            addFlags(
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP
                            )
                        }
                        activity.startActivity(mainIntent)
                        activity.finish()
                    }
                }
            }
            3 -> {
                if (!activity.isDestroyed) {
                    // The clicked view must be a CardView whose first child is the TextView
                    // holding the key label; any other layout makes these casts throw
                    // ClassCastException, which nothing here catches.
                    val digit = (view as CardView).getChildAt(0) as TextView
                    val dtmf = digit.text.toString()
                    if (!activity.isDestroyed) {
                        try {
                            // A failure to send the tone is swallowed, so the digit is still
                            // appended to the display below.
                            activity.callsActivityViewModel.sendDtmf(dtmf)
                        } catch (_: Exception) {}
                    }
                    // A null dialedNumbers is treated as empty: starting from null, key "5" gives
                    // "5", then key "#" gives "5#".
                    val numbers = (activity.dialedNumbers ?: "") + dtmf
                    activity.dialedNumbers = numbers
                    activity.callsActivityViewModel.inputDeviceData.postValue(numbers)
                }
            }
            4 -> {
                if (!activity.isDestroyed) {
                    // card24's current visibility decides the toggle. If it is visible,
                    // audioDevicesData gets false and the method returns with the digits kept. If
                    // it is hidden, audioDevicesData gets true and the digits are cleared in both
                    // the field and inputDeviceData.
                    val showKeypad = activity.binding.card24.visibility == View.VISIBLE
                    activity.callsActivityViewModel.audioDevicesData.postValue(!showKeypad)
                    if (showKeypad) {
                        return
                    } else {
                        activity.dialedNumbers = ""
                        activity.callsActivityViewModel.inputDeviceData.postValue("")
                    }
                }
            }
            5 -> {
                if (!activity.isDestroyed) {
                    // Indices 5 to 7 close the audio device sheet, if there is one, before the
                    // route switch starts; the switch runs in lifecycleScope, so it is cancelled
                    // when the activity is destroyed.
                    activity.audioDeviceSheet?.dismiss()
                    if (!activity.isDestroyed) {
                        activity.lifecycleScope.launch { SwitchToBluetooth(activity).run() }
                    }
                }
            }
            6 -> {
                if (!activity.isDestroyed) {
                    activity.audioDeviceSheet?.dismiss()
                    if (!activity.isDestroyed) {
                        activity.lifecycleScope.launch { SwitchToSpeaker(activity).run() }
                    }
                }
            }
            7 -> {
                if (!activity.isDestroyed) {
                    activity.audioDeviceSheet?.dismiss()
                    if (!activity.isDestroyed) {
                        activity.lifecycleScope.launch { SwitchToEarpiece(activity).run() }
                    }
                }
            }
            8 -> {
                if (!activity.isDestroyed) {
                    activity.handleHangup()
                }
            }
            9 -> {
                if (!activity.isDestroyed) {
                    if (!activity.isDestroyed) {
                        try {
                            // bluetoothAudioManager is asserted non-null, and a null here throws
                            // NullPointerException, which the catch below only logs. A found
                            // Bluetooth device opens the route sheet; without one, the button
                            // flips between speaker and earpiece.
                            val bluetoothDevice = activity.bluetoothAudioManager!!.getDeviceInfo()
                            activity.isBluetoothAvailable = bluetoothDevice.isFound

                            if (activity.isBluetoothAvailable) {
                                activity.showAudioOutputSheet()
                            } else {
                                if (!activity.isDestroyed) {
                                    val core = activity.linphoneCore
                                    if (core != null) {
                                        // The current call is preferred and the first call in the
                                        // core's list is the fallback; with no call at all the
                                        // click returns and changes nothing.
                                        val call = core.currentCall
                                            ?: core.calls.firstOrNull()
                                            ?: return
                                        // Toggle between speaker and earpiece
                                        if (call.outputAudioDevice?.type == AudioDevice.Type.Speaker) {
                                            if (!activity.isDestroyed) {
                                                activity.lifecycleScope.launch { SwitchToEarpiece(activity).run() }
                                            }
                                        } else {
                                            if (!activity.isDestroyed) {
                                                activity.lifecycleScope.launch { SwitchToSpeaker(activity).run() }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("VoipCallsActivity", "Error handling audio output selection: " + e.message, e)
                        }
                    }
                }
            }
            else -> {
                if (!activity.isDestroyed) {
                    if (!activity.isDestroyed) {
                        try {
                            // isMuted stays false unless the core is reached, so with an unbound
                            // service or no core, _micMuted is posted as false and the microphone
                            // is left as it is.
                            var isMuted = false
                            val viewModel = activity.callsActivityViewModel
                            if (viewModel.bound && viewModel.service != null) {
                                val service = viewModel.service
                                if (service != null) {
                                    try {
                                        val core = service.core
                                        if (core != null) {
                                            // The microphone is flipped and its new state read
                                            // back: if it was enabled, isMicEnabled becomes false
                                            // and isMuted becomes true.
                                            core.isMicEnabled = !core.isMicEnabled
                                            isMuted = !core.isMicEnabled
                                        }
                                    } catch (e: Exception) {
                                        Log.e("VoipCallsService", "Error toggling microphone: " + e.message)
                                    }
                                }
                            }
                            activity.callsActivityViewModel._micMuted.postValue(isMuted)
                            // This event is sent on every toggle attempt, including ones where the
                            // core was not reached.
                            FirebaseAnalytics.getInstance(activity).logEvent("and_mute_mic", Bundle())
                            Log.d("VoipCallsActivity", "Microphone toggled - isMuted: $isMuted")
                        } catch (e: Exception) {
                            Log.e("VoipCallsActivity", "Error toggling microphone: " + e.message, e)
                        }
                    }
                }
            }
        }
    }
}

/*
 * Reapplies call-screen state after a 100 ms wait, returning early if the activity was destroyed
 * meanwhile. wasControlsVisible toggles the control cards and the mute icon, and wasSpeakerOn goes
 * to setCallActionsVisible. The dialed digits and caller label are refilled, and the current
 * audioMode is re-emitted so route observers redraw. Any exception is logged, not propagated.
 */
package app.incomingcall.audio

import com.quadevan.app.R
import android.util.Log
import android.view.View
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity
import kotlinx.coroutines.delay

class RestoreUiStateTask(
    private val activity: VoipCallsActivity,
    private val wasControlsVisible: Boolean,
    private val wasSpeakerOn: Boolean
) {
    suspend fun execute() {
        delay(100)

        if (activity.isDestroyed) return

        try {
            if (wasControlsVisible) {
                activity.binding.card24.visibility = View.VISIBLE
                activity.binding.card23.visibility = View.VISIBLE
                activity.binding.card5.visibility = View.GONE
                activity.binding.image2.setImageResource(R.drawable.micmute)

                // Null or empty dialed digits leave text5 as it was.
                if (!activity.dialedNumbers.isNullOrEmpty()) {
                    activity.binding.text5.text = activity.dialedNumbers
                }
            } else {
                activity.binding.card24.visibility = View.GONE
                activity.binding.card23.visibility = View.GONE
                activity.binding.card5.visibility = View.VISIBLE
                activity.binding.image2.setImageResource(R.drawable.micmute1)
            }

            activity.setCallActionsVisible(wasSpeakerOn)

            // buildCallerLabel wins when either the number or the name is set. Otherwise the
            // formatted callingNumber is used, with the ua2ca string when formatting gives an
            // empty result.
            if (activity.callerNumber.isNotEmpty() || activity.callerName.isNotEmpty()) {
                activity.binding.text1.text = activity.buildCallerLabel()
            } else {
                // callingNumber may not be initialized yet
                val callingNumber = runCatching { activity.callingNumber }.getOrNull()
                // An unset or empty callingNumber leaves text1 unchanged.
                if (!callingNumber.isNullOrEmpty()) {
                    val display = activity.formatPhoneNumber(callingNumber, "")
                    activity.binding.text1.text = display.ifEmpty { activity.getString(R.string.ua2ca) }
                }
            }

            // This re-emits the value already held in audioMode rather than a new route.
            activity.audioModeLiveData.value = activity.audioMode

            Log.d("VoipCallsActivity", "UI state restored from saved instance")
        } catch (e: Exception) {
            Log.e("VoipCallsActivity", "Error restoring UI state: ${e.message}", e)
        }
    }
}

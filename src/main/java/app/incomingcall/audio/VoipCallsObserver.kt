/*
 * Reacts to two LiveData streams for VoipCallsActivity, with caseIndex choosing the branch: index
 * 0 maps service status strings onto the text3 label, and any other index reads the value as a
 * Boolean connection flag. On connection it stores the Linphone core on the activity and then runs
 * whichever pending outgoing or incoming action the activity flagged.
 */
package app.incomingcall.audio

import androidx.lifecycle.Observer
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity

class VoipCallsObserver(
    val activity: VoipCallsActivity,
    val caseIndex: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (caseIndex) {
            0 -> {
                // The value must be a String here. A message that matches none of the patterns
                // leaves the label unchanged. For example, "Error: timeout" loses "Error:" and
                // leaves " timeout", so the label reads "Error:  timeout" with two spaces.
                val msg = value as String
                if (!activity.isDestroyed) {
                    when {
                        msg.startsWith("Attempt") -> activity.binding.text3.setText(msg)
                        msg == "Service connected successfully!" -> activity.binding.text3.setText("Connecting...")
                        msg.startsWith("Failed") -> activity.binding.text3.setText("Failed to connect. Please try again.")
                        msg == "Service startup interrupted" -> activity.binding.text3.setText("Service interrupted. Restart the app.")
                        msg.startsWith("Error") -> activity.binding.text3.setText("Error: " + msg.removePrefix("Error:"))
                    }
                }
            }
            else -> {
                // A false value does nothing. Each pending flag is reset before its action runs,
                // so a later true value does not place or answer the same call again.
                val connected = value as Boolean
                if (!activity.isDestroyed && connected) {
                    if (!activity.isDestroyed) {
                        activity.linphoneCore = activity.callsActivityViewModel.getCore()
                    }
                    if (activity.shouldStartCall) {
                        activity.shouldStartCall = false
                        activity.placeOutgoingCall()
                    }
                    if (activity.shouldAnswerCall) {
                        activity.shouldAnswerCall = false
                        activity.answerIncomingCall()
                    }
                }
            }
        }
    }
}

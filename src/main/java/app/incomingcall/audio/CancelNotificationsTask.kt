/*
 * Calls cancelAll on the activity's manager, with no call-state or lifecycle check.
 */
package app.incomingcall.audio

import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity

class CancelNotificationsTask(
    private val activity: VoipCallsActivity
) {
    fun execute() {
        activity.manager.cancelAll()
    }
}

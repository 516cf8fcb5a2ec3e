/*
 * Runs the activity's shutdownCall directly; this class adds no wait or lifecycle check of its
 * own.
 */
package app.incomingcall.audio

import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity

class DelayedActivityTask(
    private val activity: VoipCallsActivity
) {
    suspend fun execute() {
        activity.shutdownCall()
    }
}

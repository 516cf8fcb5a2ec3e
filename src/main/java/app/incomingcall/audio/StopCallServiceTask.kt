/*
 * Stops VoipCallsService with an explicit intent, gated on the view model's active-call check.
 */
package app.incomingcall.audio

import android.content.Intent
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity
import com.quadevan.app.presentation.incommingcall.service.VoipCallsService

class StopCallServiceTask(
    private val activity: VoipCallsActivity
) {
    fun execute() {
        // Only stop service if no other calls are active
        val vm = activity.callsActivityViewModel
        if (!vm.hasActiveCalls()) {
            // While calls remain active, the method returns without any effect.
            val stopIntent = Intent(activity, VoipCallsService::class.java)
            activity.stopService(stopIntent)
        }
    }
}

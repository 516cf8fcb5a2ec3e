/*
 * A Runnable whose kind selects one service action when it is posted to a Handler. Kinds 0 and 2
 * stop the service if it is idle. Kind 1 unregisters the account only when no call remains, then
 * schedules kind 2 two seconds later. Any other kind ends the call and ignores errors.
 */
package app.voip2

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.quadevan.app.presentation.incommingcall.service.VoipCallsService

class VoipTask(val service: VoipCallsService, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> service.stopServiceIfIdle()
            1 -> {
                if ((service.core?.callsNb ?: 0) == 0) {
                    service.unregisterSipAccount()
                } else Log.d("VoipCallsService", "Other calls still active, skipping unregistration")
                // The kind 2 follow-up is posted even when unregistration was skipped.
                Handler(Looper.getMainLooper()).postDelayed(VoipTask(service, 2), 2000L)
            }
            2 -> service.stopServiceIfIdle()
            else -> try { service.handleCallEnd() } catch (ignored: Exception) {}
        }
    }
}

/*
 * Waits for a SIP account to leave its registration, then cleans up the VoIP service, either as
 * soon as the account is released or when the timeout is reached.
 */
package app.voip2

import android.util.Log

import com.quadevan.app.presentation.incommingcall.service.VoipCallsService

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay

import org.linphone.core.Account
import org.linphone.core.RegistrationState

/** Polls the account state every 100 ms for up to 5 s, then cleans up the service. */
suspend fun unregisterAccount(elapsedMillis: Ref.LongRef, account: Account, service: VoipCallsService) {
    // elapsedMillis is shared through a Ref, so the caller can see the time spent. Starting from
    // 0, the state is checked at 0, 100 and so on up to 4900 ms, which makes 50 checks before the
    // timeout path runs.
    while (elapsedMillis.element < 5000L) {
        when (account.state) {
            // Cleared, None and Failed all count as no longer registered, so a failed registration
            // also ends the wait early.
            RegistrationState.Cleared, RegistrationState.None, RegistrationState.Failed -> {
                Log.d("VoipCallsService", "Account successfully unregistered with state: ${account.state}")
                service.cleanup(); return
            }
            else -> {}
        }
        delay(100L)
        elapsedMillis.element += 100L
    }
    Log.w("VoipCallsService", "Unregistration timeout reached, proceeding with cleanup anyway")
    service.cleanup()
}

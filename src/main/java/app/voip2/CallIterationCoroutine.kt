/*
 * Drives the VoIP core's event loop from a coroutine, and a failed single iteration does not end
 * the loop.
 */
package app.voip2

import android.util.Log

import com.quadevan.app.presentation.incommingcall.service.VoipCallsService

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Calls the core's iterate() every 30 ms while the scope is active. */
suspend fun runCoreIterations(service: VoipCallsService, scope: CoroutineScope) {
    try {
        while (scope.isActive) {
            try {
                // An exception from one iterate() is logged and the loop carries on; a null core
                // skips the call but still waits.
                service.core?.iterate()
            } catch (e: Exception) {
                Log.e("VoipCallsService", "Error during core iteration: ${e.message}")
            }
            // delay is a suspension point, so cancelling the coroutine surfaces here as a
            // CancellationException, which is caught below.
            delay(30L)
        }
    } catch (_: CancellationException) {
        // Cancellation ends the loop silently.
    } catch (e: Exception) {
        Log.e("VoipCallsService", "Iteration coroutine failed: ${e.message}")
    }
}

/*
 * Runs as a suspend block that feeds the dialer fragment's view model state into a
 * ScreenStateCollector.
 */
package app.dialer

import app.credits.ScreenStateCollector
import com.quadevan.app.presentation.fragments.dialer.DialerFragment
import kotlinx.coroutines.CoroutineScope

class DialerStateCollector(val fragment: DialerFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = fragment.viewModel.state
        val collector = ScreenStateCollector(fragment, 1)
        // Suspends until the flow completes or this coroutine is cancelled.
        flow.collect(collector)
    }
}

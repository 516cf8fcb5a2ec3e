/*
 * A suspending function object that collects the fragment's `callLogs` flow into a
 * `CallLogsStateCollector`. It stays suspended while collection goes on, and it ignores the scope
 * argument.
 */
package app.calllogs.listeners

import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment
import kotlinx.coroutines.CoroutineScope

public class CallLogsLoadCoroutine(
    private val fragment: CallLogsFragment
) : suspend (CoroutineScope) -> Unit {

    // Feeds the call log state into the fragment's views
    public override suspend fun invoke(scope: CoroutineScope) {
        val fragment = this.fragment
        fragment.viewModel.callLogs.collect(CallLogsStateCollector(fragment))
    }
}

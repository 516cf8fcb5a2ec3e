/*
 * Feeds the view model's deleteState into a CallLogsDeleteCollector, suspending until collection
 * ends or is cancelled.
 */
package app.calllogs.listeners

import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment

suspend fun CallLogsDeleteFlowLauncher(fragment: CallLogsFragment) {
    fragment.callLogsViewModel.deleteState.collect(CallLogsDeleteCollector(fragment))
}

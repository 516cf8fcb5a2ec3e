/*
 * Feeds the view model's networkState into a CallLogsNetworkStateCollector, suspending until
 * collection ends or is cancelled.
 */
package app.calllogs.listeners

import com.quadevan.app.presentation.fragments.home.fragments.callLogsScreen.CallLogsFragment

suspend fun CallLogsFlowCollectorLauncher(fragment: CallLogsFragment) {
    fragment.viewModel.networkState.collect(CallLogsNetworkStateCollector(fragment))
}

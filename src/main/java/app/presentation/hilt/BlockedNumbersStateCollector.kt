/*
 * Feeds every settingsViewModel.state emission to BlockedNumbersResultCollector, suspending while
 * collection runs.
 */
package app.presentation.hilt

import com.quadevan.app.presentation.fragments.userProfile.fragments.BlockedNumbersFragment

suspend fun BlockedNumbersFragment.collectBlockedNumbersState() {
    settingsViewModel.state.collect(BlockedNumbersResultCollector(this))
}

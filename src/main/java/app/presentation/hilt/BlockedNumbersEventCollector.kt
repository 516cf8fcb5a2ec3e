package app.presentation.hilt

import com.quadevan.app.presentation.fragments.userProfile.fragments.BlockedNumbersFragment

/**
 * Sends auth events to the removal collector. It suspends until the calling coroutine is
 * cancelled.
 */
suspend fun BlockedNumbersFragment.collectBlockedNumbersEvents() {
    authViewModel.events.collect(BlockedNumberRemovalCollector(this))
}

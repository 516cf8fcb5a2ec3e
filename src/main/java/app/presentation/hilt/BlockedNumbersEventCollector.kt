package app.presentation.hilt

import com.quadevan.app.presentation.fragments.userProfile.fragments.BlockedNumbersFragment

/**
 * Sends unblock results (the view model's fallbackResult, key 15) to the removal collector. It suspends until the calling coroutine is
 * cancelled.
 */
suspend fun BlockedNumbersFragment.collectBlockedNumbersEvents() {
    viewModel.fallbackResult.collect(BlockedNumberRemovalCollector(this))
}

/*
 * Collects the subscription view model's upgradeResults flow into a new UpgradeResultCollector. It
 * suspends until the flow ends or the calling coroutine, such as the one UpgradeLifecycleCollector
 * starts, is cancelled.
 */
package app.presentation.hilt

import com.quadevan.app.presentation.fragments.userProfile.fragments.ManageSubscriptionFragment
import settings.SettingsViewModel

class UpgradeStateCollector(private val fragment: ManageSubscriptionFragment) {
    suspend fun collect() {
        val vm = fragment.subscriptionViewModel
        vm.upgradeResults.collect(UpgradeResultCollector(fragment))
    }
}

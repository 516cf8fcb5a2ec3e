/*
 * Collects the flow upgrading subscriptionId into a ProfileFlowCollector for owner, tagged 10.
 */
package settings

suspend fun upgradeSubscriptionCollector(owner: SettingsViewModel, subscriptionId: String) {
    val upstream = owner.settingsRepository.upgradeSubscription(subscriptionId)
    upstream.collect(ProfileFlowCollector(owner, 10))
}

/*
 * Collects the flow for cancelling subscriptionId into a ProfileFlowCollector for owner, tagged 0.
 */
package settings

suspend fun cancelSubscriptionCollector(owner: SettingsViewModel, subscriptionId: String) {
    val upstream = owner.settingsRepository.cancelSubscription(subscriptionId)
    upstream.collect(ProfileFlowCollector(owner, 0))
}

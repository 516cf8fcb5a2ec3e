/*
 * Collects the call forwarding flow into a ProfileFlowCollector for owner, tagged 1.
 */
package settings

suspend fun callForwardingCollector(owner: SettingsViewModel) {
    val upstream = owner.settingsRepository.getCallForwarding()
    upstream.collect(ProfileFlowCollector(owner, 1))
}

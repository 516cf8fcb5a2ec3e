/*
 * Collects the flow that clears call forwarding into a ProfileFlowCollector, tagged 8.
 */
package settings

suspend fun unsetCallForwardingCollector(owner: SettingsViewModel) {
    val upstream = owner.settingsRepository.unSetCallForwarding()
    upstream.collect(ProfileFlowCollector(owner, 8))
}

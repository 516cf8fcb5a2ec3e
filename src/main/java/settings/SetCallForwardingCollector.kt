/*
 * Collects the flow setting forwarding to phoneNumber into a ProfileFlowCollector, tagged 6.
 */
package settings

suspend fun setCallForwardingCollector(owner: SettingsViewModel, phoneNumber: String) {
    val upstream = owner.settingsRepository.setCallForwarding(phoneNumber)
    upstream.collect(ProfileFlowCollector(owner, 6))
}

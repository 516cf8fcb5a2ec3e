/*
 * Collects the account deletion flow into a ProfileFlowCollector for owner, tagged 4.
 */
package settings

suspend fun deleteAccountCollector(owner: SettingsViewModel) {
    val upstream = owner.settingsRepository.deleteAccount()
    upstream.collect(ProfileFlowCollector(owner, 4))
}

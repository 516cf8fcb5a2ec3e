/*
 * Collects the spam blocking toggle flow into a ProfileFlowCollector, tagged 7.
 */
package settings

suspend fun toggleSpamBlockingCollector(owner: SettingsViewModel) {
    val upstream = owner.settingsRepository.toggleSpamBlocking()
    upstream.collect(ProfileFlowCollector(owner, 7))
}

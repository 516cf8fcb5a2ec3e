/*
 * Collects the flow uploading name as the caller name, tagged 11.
 */
package settings

suspend fun uploadCnameCollector(owner: SettingsViewModel, name: String) {
    val upstream = owner.settingsRepository.uploadCname(name)
    upstream.collect(ProfileFlowCollector(owner, 11))
}

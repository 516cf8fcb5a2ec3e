/*
 * Collects the flow for hiding dataKey into a ProfileFlowCollector, tagged 3.
 */
package settings

suspend fun hideDataCollector(owner: SettingsViewModel, dataKey: String) {
    val upstream = owner.settingsRepository.hideData(dataKey)
    upstream.collect(ProfileFlowCollector(owner, 3))
}

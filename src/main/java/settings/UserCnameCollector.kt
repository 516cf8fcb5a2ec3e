/*
 * Writes the suspending getUserCname result straight into userCnameFlow; no flow is collected.
 */
package settings

suspend fun userCnameCollector(owner: SettingsViewModel) {
    val target = owner.userCnameFlow
    target.value = owner.settingsRepository.getUserCname()
}

package settings

/**
 * Writes the suspending getUserSpam result straight into userSpamFlow; no flow is collected.
 */
suspend fun userSpamCollector(owner: SettingsViewModel) {
    val target = owner.userSpamFlow
    target.value = owner.settingsRepository.getUserSpam()
}

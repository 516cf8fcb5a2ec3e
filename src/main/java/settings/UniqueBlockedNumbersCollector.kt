/*
 * Collects blocked numbers with names from blockedNumbersRepository into a ProfileFlowCollector,
 * tagged 2.
 */
package settings

suspend fun uniqueBlockedNumbersCollector(owner: SettingsViewModel) {
    val upstream = owner.blockedNumbersRepository.getUniqueBlockedNumbersWithNames()
    upstream.collect(ProfileFlowCollector(owner, 2))
}

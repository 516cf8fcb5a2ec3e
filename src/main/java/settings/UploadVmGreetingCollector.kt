/*
 * Collects the flow uploading the multipart voicemail greeting part into a ProfileFlowCollector,
 * tagged 12.
 */
package settings

import okhttp3.MultipartBody

suspend fun uploadVmGreetingCollector(owner: SettingsViewModel, greetingPart: MultipartBody.Part) {
    val upstream = owner.settingsRepository.uploadVmGreeting(greetingPart)
    upstream.collect(ProfileFlowCollector(owner, 12))
}

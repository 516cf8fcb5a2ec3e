/*
 * Sends the cancellation survey request and collects the resulting flow into a
 * ProfileFlowCollector for owner, tagged 5.
 */
package settings

import com.quadevan.app.data.userProfileData.local.model.Survey

suspend fun cancellationSurveyCollector(owner: SettingsViewModel, request: Survey) {
    val upstream = owner.settingsRepository.sendCancellationSurvey(request)
    upstream.collect(ProfileFlowCollector(owner, 5))
}

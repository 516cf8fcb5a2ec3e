/*
 * Feeds the view model's survey state flow into a sink bound to the settings form. The run call
 * suspends while collection continues.
 */
package app.presentation.hilt

import app.binding.SettingsFormBinding
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment

class SurveyStateCollectorJob(
    private val fragment: SettingsFragment,
    private val binding: SettingsFormBinding,
) {
    suspend fun run() {
        fragment.settingsViewModel.surveyState.collect(SurveyStateSink(binding))
    }
}

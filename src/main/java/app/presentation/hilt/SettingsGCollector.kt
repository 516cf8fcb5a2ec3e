package app.presentation.hilt

import app.binding.RecordingPanelBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment

/**
 * Routes ringtone state emissions to an O2.g collector built for this recording panel and dialog.
 */
internal class SettingsGCollector(private val fragment: SettingsFragment, private val holder: RecordingPanelBinding, private val dialog: BottomSheetDialog) {
    suspend fun collect() {
        // The 5 is passed through to O2.g as given.
        fragment.settingsViewModel.ringtoneState.collect(O2.g(holder, 5, fragment, dialog))
    }
}

/*
 * Collects the view model's ringtoneState flow into a SheetResultCollector built with secondCard,
 * no second view, the sheet dialog and the success message. It returns only when the flow
 * completes.
 */
package app.presentation.hilt

import app.binding.RecordingPanelBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment

/**
 * Shows the greeting upload result on the recording sheet (progress in secondCard).
 */
internal class SettingsGCollector(private val fragment: SettingsFragment, private val holder: RecordingPanelBinding, private val dialog: BottomSheetDialog) {
    suspend fun collect() {
        fragment.settingsViewModel.ringtoneState.collect(
            SheetResultCollector(fragment, holder.secondCard, null, dialog, "Greeting uploaded")
        )
    }
}

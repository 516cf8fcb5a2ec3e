/*
 * Collects the view model's progressState flow into a SheetResultCollector given the progress bar,
 * the switch itself as the second view, the sheet dialog and the success message.
 */
package app.presentation.hilt

import android.widget.ProgressBar
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment

/**
 * Shows the spam-filter toggle result on the sheet.
 */
internal class SettingsYCollector(private val fragment: SettingsFragment, private val progressBar: ProgressBar, private val switchCompat: SwitchCompat, private val dialog: BottomSheetDialog) {
    /**
     * Does not return while the flow keeps emitting; cancelling the calling coroutine is what
     * stops it.
     */
    suspend fun collect() {
        fragment.settingsViewModel.progressState.collect(
            SheetResultCollector(fragment, progressBar, switchCompat, dialog, "Spam filter updated")
        )
    }
}

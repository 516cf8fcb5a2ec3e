package app.presentation.hilt

import app.binding.CardFormBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment

/**
 * Shows the caller-ID name upload result on the sheet (progress in primaryView, the save label in
 * textView).
 */
internal class SettingsNCollector(private val fragment: SettingsFragment, private val holder: CardFormBinding, private val dialog: BottomSheetDialog) {
    suspend fun collect() {
        fragment.settingsViewModel.sheetState.collect(
            SheetResultCollector(fragment, holder.primaryView, holder.textView, dialog, "Caller ID name updated")
        )
    }
}

package app.presentation.hilt

import app.binding.CardFormBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment

/**
 * Routes sheet state emissions to an O2.g collector built for this holder and bottom sheet dialog.
 */
internal class SettingsNCollector(private val fragment: SettingsFragment, private val holder: CardFormBinding, private val dialog: BottomSheetDialog) {
    suspend fun collect() {
        // The 4 is passed through to O2.g as given.
        fragment.settingsViewModel.sheetState.collect(O2.g(holder, 4, fragment, dialog))
    }
}

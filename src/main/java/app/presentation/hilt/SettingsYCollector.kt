package app.presentation.hilt

import android.widget.ProgressBar
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment

/**
 * Routes progress state to a P2.m_2 collector with the progress bar, switch and dialog.
 */
internal class SettingsYCollector(private val fragment: SettingsFragment, private val progressBar: ProgressBar, private val switchCompat: SwitchCompat, private val dialog: BottomSheetDialog) {
    suspend fun collect() {
        // The 1 is passed through to P2.m_2 as given.
        fragment.settingsViewModel.progressState.collect(P2.m_2(progressBar, switchCompat, fragment, dialog, 1))
    }
}

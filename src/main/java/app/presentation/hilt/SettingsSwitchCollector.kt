package app.presentation.hilt

import androidx.appcompat.widget.SwitchCompat
import app.homescreen.ToggleCheckListener
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment

/**
 * Shows the stored spam-filter state on the switch; a later change by the user toggles it on the
 * server.
 */
internal class SettingsSwitchCollector(private val fragment: SettingsFragment, private val switchCompat: SwitchCompat) {
    suspend fun collect() {
        val viewModel = fragment.settingsViewModel
        viewModel.userSpamFlow.collect { enabled ->
            // The listener is attached after the state is shown, so showing it sends nothing.
            switchCompat.setOnCheckedChangeListener(null)
            switchCompat.isChecked = enabled == true
            switchCompat.setOnCheckedChangeListener(ToggleCheckListener(fragment, 1))
        }
    }
}

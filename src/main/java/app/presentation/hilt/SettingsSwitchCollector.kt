package app.presentation.hilt

import androidx.appcompat.widget.SwitchCompat
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment

/**
 * Forwards switch state emissions to an O2.C_2 collector bound to this switch.
 */
internal class SettingsSwitchCollector(private val fragment: SettingsFragment, private val switchCompat: SwitchCompat) {
    suspend fun collect() {
        // The 5 is passed through to O2.C_2 as given.
        fragment.settingsViewModel.switchState.collect(O2.C_2(5, switchCompat, fragment))
    }
}

/*
 * Collects the view model's disable-call-forwarding responses into the shared collector with kind
 * 1, so a success shows the disabled message. The run call suspends for as long as collection
 * continues.
 */
package app.presentation.hilt

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment
import app.binding.SettingsFormBinding

class CallForwardingDisabledCollectorJob(
    private val fragment: SettingsFragment,
    private val binding: SettingsFormBinding,
    private val dialog: BottomSheetDialog,
) {
    suspend fun run() {
        fragment.settingsViewModel.disableCallForwardingResponse.collect(CallForwardingCollector(binding, dialog, fragment, 1))
    }
}

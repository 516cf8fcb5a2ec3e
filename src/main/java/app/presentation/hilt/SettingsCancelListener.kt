/*
 * Releases the fragment's media when a dialog is cancelled; a plain dismiss() does not call it.
 */
package app.presentation.hilt

import android.content.DialogInterface
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment

class SettingsCancelListener(private val fragment: SettingsFragment) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        fragment.releaseMedia()
    }
}

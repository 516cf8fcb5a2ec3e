/*
 * Records withdrawn consent in preferences, turns the Adjust SDK off, then closes the given
 * dialog.
 */
package app.homescreen

import android.app.AlertDialog
import com.adjust.sdk.Adjust
import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment

internal suspend fun HomeFragment.HomeDisableAdjustDialog(dialog: AlertDialog) {
    preferencesHelper.saveHasConsented(false)
    Adjust.disable()
    dialog.dismiss()
}

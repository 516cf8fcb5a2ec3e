/*
 * Records granted consent in preferences, turns the Adjust SDK back on, then closes the given
 * dialog.
 */
package app.homescreen

import android.app.AlertDialog
import com.adjust.sdk.Adjust
import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment

internal suspend fun HomeFragment.HomeEnableAdjustDialog(dialog: AlertDialog) {
    preferencesHelper.saveHasConsented(true)
    Adjust.enable()
    dialog.dismiss()
}

/*
 * Shows the home consent dialog at most once, and only while the user has not consented, then
 * records that it was shown.
 */
package app.homescreen

import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment
import kotlinx.coroutines.flow.first

suspend fun HomeFragment.consentGate() {
    // first() suspends for one snapshot of each flag rather than keeping a subscription.
    val hasConsented = this.preferencesHelper.observeBoolean("hasConsented", false).first() as Boolean
    val dialogShown = this.preferencesHelper.observeBoolean("consentDialogShown_" + "Home", false).first() as Boolean
    if (!hasConsented && !dialogShown) {
        showActionDialog()
        this.preferencesHelper.saveConsentDialogShown("Home")
    }
}

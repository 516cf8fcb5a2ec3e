/*
 * Sets consent back to false and leaves the dialog-shown flag alone.
 */
package app.homescreen

import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment

suspend fun HomeFragment.consentReset() {
    this.preferencesHelper.saveHasConsented(false)
}

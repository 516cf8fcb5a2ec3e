/*
 * Routes a switch's checked change to the screen passed as target, with the cast chosen by mode.
 * Mode 0 logs an analytics event and flips do-not-disturb through HomeFragment, and any other mode
 * flips a setting through SettingsFragment.
 */
package app.homescreen

import android.os.Bundle
import android.widget.CompoundButton
import com.google.firebase.analytics.FirebaseAnalytics
import com.quadevan.app.presentation.fragments.home.fragments.homeScreen.HomeFragment
import com.quadevan.app.presentation.fragments.userProfile.fragments.SettingsFragment

class ToggleCheckListener(private val target: Any, private val mode: Int) :
   CompoundButton.OnCheckedChangeListener {
    /**
     * isChecked is never read; each callback only asks the view model to flip its current state.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                val t = target as HomeFragment
                val bundle = Bundle()
                FirebaseAnalytics.getInstance(t.requireActivity()).logEvent("and_do_not_disturb",
                    bundle)
                t.sharedViewModel.toggleDoNotDisturb()
            }
                        else -> {
                val t = target as SettingsFragment
                t.settingsViewModel.toggleSetting()
            }
        }
    }
}

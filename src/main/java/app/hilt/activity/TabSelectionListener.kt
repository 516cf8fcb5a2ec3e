/*
 * A one-shot listener that, once navigation reaches nav_keypad, selects the bottom-bar tab named
 * by tabName and then unregisters itself.
 */
package app.hilt.activity

import android.os.Bundle

import androidx.navigation.NavController
import androidx.navigation.NavDestination

import com.quadevan.app.R
import com.quadevan.app.presentation.MainActivity

class TabSelectionListener(private val tabName: String, private val activity: MainActivity) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        if (destination.id == R.id.nav_keypad) {
            when (tabName) {
                "message" -> activity.bottomNavigationView.selectedItemId = R.id.nav_messages
                "missedcall" -> activity.bottomNavigationView.selectedItemId = R.id.nav_missed
                "voicemails" -> activity.bottomNavigationView.selectedItemId = R.id.nav_voicemails
            }
            // Removal happens only on reaching nav_keypad, even if tabName matched none of the
            // three names; earlier destinations leave the listener attached.
            controller.removeOnDestinationChangedListener(this)
        }
    }
}

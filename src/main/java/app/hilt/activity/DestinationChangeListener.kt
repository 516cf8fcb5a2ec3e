/*
 * Keeps the bottom navigation bar in step with navigation: on each destination change it shows or
 * hides the bar, turns the back-press callback on or off, and checks the matching menu item.
 */
package app.hilt.activity

import android.os.Bundle
import android.view.View

import androidx.navigation.NavController
import androidx.navigation.NavDestination

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quadevan.app.R
import com.quadevan.app.presentation.MainActivity

class DestinationChangeListener(private val activity: MainActivity) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val id = destination.id

        // Only ids in the activity's navigationItemIds count as top-level; for those the bar is
        // visible and the back-press callback handles back presses.
        if (activity.navigationItemIds.contains(id)) {
            (activity.binding.contentView as BottomNavigationView).visibility = View.VISIBLE
            activity.backPressCallback.isEnabled = true

            // Checking the item here keeps the bar's highlight right even when the change did not
            // come from a tap on the bar; other listed ids leave the checked item as it was.
            when (destination.id) {
                R.id.nav_messages -> (activity.binding.contentView as BottomNavigationView).menu.findItem(R.id.nav_messages).isChecked = true
                R.id.nav_keypad -> (activity.binding.contentView as BottomNavigationView).menu.findItem(R.id.nav_keypad).isChecked = true
                R.id.nav_missed -> (activity.binding.contentView as BottomNavigationView).menu.findItem(R.id.nav_missed).isChecked = true
                R.id.nav_voicemails -> (activity.binding.contentView as BottomNavigationView).menu.findItem(R.id.nav_voicemails).isChecked = true
            }
        } else {
            (activity.binding.contentView as BottomNavigationView).visibility = View.GONE
            activity.backPressCallback.isEnabled = false
        }
    }
}

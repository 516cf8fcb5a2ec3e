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

        if (activity.bottomNavDestinations.contains(id)) {
            (activity.binding.contentView as BottomNavigationView).visibility = View.VISIBLE
            activity.backPressedCallback.isEnabled = true

            when (destination.id) {
                R.id.just_message -> (activity.binding.contentView as BottomNavigationView).menu.findItem(R.id.just_message).isChecked = true
                R.id.message_all -> (activity.binding.contentView as BottomNavigationView).menu.findItem(R.id.message_all).isChecked = true
                R.id.missed_call -> (activity.binding.contentView as BottomNavigationView).menu.findItem(R.id.missed_call).isChecked = true
                R.id.voicemails -> (activity.binding.contentView as BottomNavigationView).menu.findItem(R.id.voicemails).isChecked = true
            }
        } else {
            (activity.binding.contentView as BottomNavigationView).visibility = View.GONE
            activity.backPressedCallback.isEnabled = false
        }
    }
}

package app.hilt.activity

import android.content.Context
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.navigation.NavOptions

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import com.quadevan.app.R
import com.quadevan.app.presentation.MainActivity

class MainNavigationCallbacks(private val activity: MainActivity) : NavigationBarView.OnItemSelectedListener, OnCompleteListener<Any> {
    override fun onComplete(task: Task<Any>) {
        if (task.isSuccessful) {
            Log.d("MainActivity", "Review flow completed successfully")

            val prefs = activity.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putInt("showRating", 0) // Reset the rating flag
            editor.apply()
        } else {
            // Log any failure during the review flow launch
            androidx.compose.runtime.changelist.a_2.v("Review flow launch failed: ", task.exception?.message, "MainActivity")
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if ((activity.binding.contentView as BottomNavigationView).visibility == View.VISIBLE && (activity.binding.contentView as BottomNavigationView).isEnabled) {
            if (activity.navController.currentDestination?.id != item.itemId) {

                // Slide Left: Exit Left, Enter Right
                val options =
                    NavOptions.Builder()
                        .setEnterAnim(R.anim.slide_in_right)
                        .setExitAnim(R.anim.slide_out_left)
                        .setPopEnterAnim(R.anim.slide_in_left)
                        .setPopExitAnim(R.anim.slide_out_right)
                        .build()

                // Slide Right: Exit Right, Enter Left
                val pptions =
                    NavOptions.Builder()
                        .setEnterAnim(R.anim.slide_in_left)
                        .setExitAnim(R.anim.slide_out_right)
                        .setPopEnterAnim(R.anim.slide_in_right)
                        .setPopExitAnim(R.anim.slide_out_left)
                        .build()

                val destinationId = item.itemId
                when (destinationId) {
                    R.id.just_message -> {
                        if (activity.navController.currentDestination?.id == R.id.missed_call) {
                            activity.navController.navigate(R.id.just_message, null, pptions)
                        } else if (activity.navController.currentDestination?.id == R.id.voicemails) {
                            activity.navController.navigate(R.id.just_message, null, pptions)
                        } else {
                            activity.navController.navigate(R.id.just_message, null, options)
                        }

                        activity.onTabNavigated(R.id.just_message)
                        return true
                    }

                    R.id.message_all -> {
                        if (activity.navController.currentDestination?.id == R.id.missed_call || activity.navController.currentDestination?.id == R.id.just_message) {
                            activity.navController.navigate(R.id.message_all, null, pptions)
                        } else if (activity.navController.currentDestination?.id == R.id.voicemails) {
                            activity.navController.navigate(R.id.message_all, null, pptions)
                        } else {
                            activity.navController.navigate(R.id.message_all, null, options)
                        }
                        return true
                    }

                    R.id.voicemails -> {
                        activity.navController.navigate(R.id.voicemails, null, options)
                        activity.onTabNavigated(R.id.voicemails)
                        return true
                    }

                    R.id.missed_call -> {
                        if (activity.navController.currentDestination?.id == R.id.voicemails) {
                            activity.navController.navigate(R.id.missed_call, null, pptions)
                        } else {
                            activity.navController.navigate(R.id.missed_call, null, options)
                        }

                        activity.onTabNavigated(R.id.missed_call)
                        return true
                    }
                }
            }
            return true
        }
        return false
    }
}

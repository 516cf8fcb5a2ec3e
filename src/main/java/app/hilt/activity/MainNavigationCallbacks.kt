/*
 * Acts as both the bottom bar's item-selection listener and the completion listener for a Void
 * task. A selection navigates to the tapped destination, picks the slide direction from the
 * current destination, and then clears that tab's badge. A completion logs the outcome and, on
 * success, sets the stored showRating value to 0.
 */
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

class MainNavigationCallbacks(private val activity: MainActivity) : NavigationBarView.OnItemSelectedListener, OnCompleteListener<Void> {
    /**
     * On success the write uses apply, so the preference is saved asynchronously; on failure
     * nothing is stored, and the logged message reads null when the exception has none.
     */
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            Log.d("MainActivity", "Review flow completed successfully")

            val prefs = activity.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
            val editor = prefs.edit()
            editor.putInt("showRating", 0) // Reset the rating flag
            editor.apply()
        } else {
            // Log any failure during the review flow launch
            Log.e("MainActivity", "Review flow launch failed: " + task.exception?.message)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Selections are acted on only while the bar is shown and enabled; otherwise false is
        // returned, so the bar does not mark the item selected.
        if ((activity.binding.contentView as BottomNavigationView).visibility == View.VISIBLE && (activity.binding.contentView as BottomNavigationView).isEnabled) {
            // Reselecting the current destination skips navigation but still returns true below.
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

                // The animation set depends on the current destination. Going to messages from
                // nav_missed or nav_voicemails uses pptions, and from any other destination uses
                // options. For example, at nav_voicemails, tapping nav_missed slides with pptions.
                val destinationId = item.itemId
                when (destinationId) {
                    R.id.nav_messages -> {
                        if (activity.navController.currentDestination?.id == R.id.nav_missed) {
                            activity.navController.navigate(R.id.nav_messages, null, pptions)
                        } else if (activity.navController.currentDestination?.id == R.id.nav_voicemails) {
                            activity.navController.navigate(R.id.nav_messages, null, pptions)
                        } else {
                            activity.navController.navigate(R.id.nav_messages, null, options)
                        }

                        // The badge is cleared after navigate has been called; the keypad branch
                        // clears no badge.
                        activity.clearBadge(R.id.nav_messages)
                        return true
                    }

                    R.id.nav_keypad -> {
                        // The first condition and the nav_voicemails branch both lead to pptions,
                        // so all three of those starting points give the same animation.
                        if (activity.navController.currentDestination?.id == R.id.nav_missed || activity.navController.currentDestination?.id == R.id.nav_messages) {
                            activity.navController.navigate(R.id.nav_keypad, null, pptions)
                        } else if (activity.navController.currentDestination?.id == R.id.nav_voicemails) {
                            activity.navController.navigate(R.id.nav_keypad, null, pptions)
                        } else {
                            activity.navController.navigate(R.id.nav_keypad, null, options)
                        }
                        return true
                    }

                    R.id.nav_voicemails -> {
                        // Voicemails always navigates with options, whatever the current
                        // destination.
                        activity.navController.navigate(R.id.nav_voicemails, null, options)
                        activity.clearBadge(R.id.nav_voicemails)
                        return true
                    }

                    R.id.nav_missed -> {
                        if (activity.navController.currentDestination?.id == R.id.nav_voicemails) {
                            activity.navController.navigate(R.id.nav_missed, null, pptions)
                        } else {
                            activity.navController.navigate(R.id.nav_missed, null, options)
                        }

                        activity.clearBadge(R.id.nav_missed)
                        return true
                    }
                }
            }
            // Reached when the item is already the current destination or matches none of the four
            // ids; returning true keeps the item shown as selected.
            return true
        }
        return false
    }
}

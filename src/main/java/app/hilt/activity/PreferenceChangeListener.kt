/*
 * Refreshes the activity's badges whenever one of three tracked preference keys changes; other
 * keys, and a null key, match no branch and do nothing.
 */
package app.hilt.activity

import android.content.SharedPreferences

import com.quadevan.app.presentation.MainActivity

class PreferenceChangeListener(private val activity: MainActivity) : SharedPreferences.OnSharedPreferenceChangeListener {
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        when (key) {
            "unreadMessages",
            "voicemails",
            "missedcalls" -> {
                // A tracked count has changed
                activity.updateBadges()
            }
        }
    }
}

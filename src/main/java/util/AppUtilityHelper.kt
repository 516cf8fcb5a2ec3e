/*
 * Holds session values in static companion fields and also writes them to private shared
 * preferences. The companion fields and the stored keys are separate copies, so each must be
 * updated on its own. clearSession blanks both copies and drops the cached instance.
 */
package util

import android.content.Context

/**
 * Process-wide session values (device address, token, uid) kept in the app's preferences
 * "com.quadevan.store"; set up once by the app component (binding 1).
 */
class AppUtilityHelper {
    companion object {
        @JvmStatic var instance: AppUtilityHelper? = null
        @JvmStatic lateinit var appContext: Context
        @JvmStatic var token: String = ""
        @JvmStatic var uid: String = ""

        /**
         * Reads appContext on every call, so any get or put made before appContext is assigned
         * throws UninitializedPropertyAccessException.
         */
        private fun prefs() = appContext.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)

        /** The stored value, or "" when none is stored. */
        @JvmStatic fun getString(key: String): String = prefs().getString(key, "") ?: ""

        @JvmStatic fun putString(key: String, value: String) = prefs().edit().putString(key, value).apply()

        /**
         * Logout: forgets the stored token and uid and drops the instance, so the next use of the
         * binding sets it up again. The device address is kept.
         */
        @JvmStatic fun clearSession() {
            // Stores empty strings rather than removing the keys, so getString afterwards returns
            // "", just as for a key that was never written.
            putString("token", "")
            putString("uid", "")
            token = ""
            uid = ""
            instance = null
        }
    }
}

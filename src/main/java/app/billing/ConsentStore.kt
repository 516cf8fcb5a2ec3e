/*
 * Saves and reads boolean flags in a Preferences DataStore file named "app_prefs". Writes go
 * through saveBoolean. Reads hand the store's data flow, key and default to a BooleanFlow.
 */
package app.billing

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore

class ConsentStore(private val context: Context) {

    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "app_prefs")

    suspend fun saveBoolean(key: String, value: Boolean) {
        val dataKey = booleanPreferencesKey(key)
        // edit applies the change as one transaction and suspends until it is stored.
        context.dataStore.edit { preferences ->
            preferences[dataKey] = value
        }
    }

    fun observeBoolean(key: String, defaultValue: Boolean): BooleanFlow {
        val dataKey = booleanPreferencesKey(key)
        return BooleanFlow(
            flow = context.dataStore.data,
            key = dataKey,
            defaultValue = defaultValue
        )
    }

    /**
     * Each user has a separate key, so userKey "42" writes "consentDialogShown_42".
     */
    suspend fun saveConsentDialogShown(userKey: String) {
        saveBoolean("consentDialogShown_$userKey", true)
    }

    /**
     * Unlike the dialog flag, this single key is shared by all users.
     */
    suspend fun saveHasConsented(value: Boolean) {
        saveBoolean("hasConsented", value)
    }
}

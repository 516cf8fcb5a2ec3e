/*
 * Stores one eSim QR code string in a preferences DataStore and reads it back; each save
 * overwrites the value under the single shared key.
 */
package com.quadevan.app.data.eSimData.local

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.first

class ESimPrefsManager(@ApplicationContext private val context: Context) {

    private val dataStore = context.esimDataStore

    companion object {
        val KEY_QR_CODE = stringPreferencesKey("stored_esim_qrcode")
    }

    suspend fun saveQrCode(qrCode: String) {
        dataStore.edit { prefs ->
            prefs[KEY_QR_CODE] = qrCode
        }
    }

    suspend fun getStoredQrCode(): String? {
        // first() reads one current snapshot of the store; a null result means nothing has been
        // saved yet.
        val prefs = dataStore.data.first()
        return prefs[KEY_QR_CODE]
    }
}

/*
 * Declares a Context extension, delegated to preferencesDataStore, holding the "esim_prefs" store
 * that ESimPrefsManager reads and writes.
 */
@file:JvmName("ESimPrefsManagerKt")

package com.quadevan.app.data.eSimData.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.esimDataStore: DataStore<Preferences> by preferencesDataStore(name = "esim_prefs")

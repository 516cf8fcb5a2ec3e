/*
 * Reads the stored hasConsented flag once, defaulting to false when unset, then applies it on the
 * main thread.
 */
package app.di

import com.quadevan.app.QuadevanApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

suspend fun QuadevanApplication.checkConsent() {
    val hasConsented = appDataStoreHelper.observeBoolean("hasConsented", false).first()
    withContext(Dispatchers.Main) {
        applyConsent(hasConsented)
    }
}

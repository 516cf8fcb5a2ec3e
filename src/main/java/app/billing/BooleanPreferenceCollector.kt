/*
 * Turns each full preferences snapshot into one boolean: the value stored under key, or
 * defaultValue when the key is absent.
 */
package app.billing

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BooleanPreferenceCollector(
    private val upstream: FlowCollector<Boolean>,
    private val key: Preferences.Key<Boolean>,
    private val defaultValue: Boolean
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        upstream.emit(value[key] ?: defaultValue)
    }
}

/*
 * Wraps a DataStore Preferences flow as a Flow<Boolean>. Each collect subscribes upstream afresh
 * and drops snapshots whose effective value (stored or default) repeats. The rest go to a
 * BooleanPreferenceCollector built from the downstream collector, key and default.
 */
package app.billing

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChangedBy

/**
 * The stored boolean for key in each Preferences snapshot of flow, defaultValue when absent; a save
 * that leaves it as it was (e.g. of another key) emits nothing.
 */
class BooleanFlow(
    private val flow: Flow<Preferences>,
    private val key: Preferences.Key<Boolean>,
    private val defaultValue: Boolean,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        flow.distinctUntilChangedBy { it[key] ?: defaultValue }
            .collect(BooleanPreferenceCollector(collector, key, defaultValue))
}

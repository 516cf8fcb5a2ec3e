/*
 * Wraps each ChatItem emitted into it as NetworkResources.Success and passes it on to the
 * downstream collector.
 */
package com.quadevan.app.data.communicationData.chatsData.repository

import kotlinx.coroutines.flow.FlowCollector
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatItem
import com.quadevan.app.utils.model.NetworkResources

private class ChatInfoCollector(
    private val flowCollector: FlowCollector<NetworkResources<ChatItem>>
) : FlowCollector<ChatItem> {
    override suspend fun emit(value: ChatItem) {
        // Only Success values come from here; no Loading or Error is ever emitted.
        flowCollector.emit(NetworkResources.Success(value))
    }
}

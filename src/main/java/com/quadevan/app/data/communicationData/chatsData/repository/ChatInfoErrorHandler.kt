/*
 * Turns a failure into a single NetworkResources.Error emission on a ChatItem result flow.
 */
package com.quadevan.app.data.communicationData.chatsData.repository

import kotlinx.coroutines.flow.FlowCollector
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatItem
import com.quadevan.app.utils.model.NetworkResources

/**
 * A throwable with a null message yields the fixed text Unknown Error.
 */
internal suspend fun FlowCollector<NetworkResources<ChatItem>>.emitChatInfoError(
    cause: Throwable
) = emit(NetworkResources.Error(cause.message ?: "Unknown Error"))

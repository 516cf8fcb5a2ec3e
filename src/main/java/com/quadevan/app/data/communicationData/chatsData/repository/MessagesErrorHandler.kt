/*
 * Reports a failure on any nullable result flow by ending the loading state and then emitting an
 * error.
 */
package com.quadevan.app.data.communicationData.chatsData.repository

import kotlinx.coroutines.flow.FlowCollector
import com.quadevan.app.utils.model.NetworkResources

internal suspend fun <T> FlowCollector<NetworkResources<T?>>.emitMessagesError(
    cause: Throwable
) {
    // Collectors always receive Loading(false) before the Error value.
    emit(NetworkResources.Loading(false))
    emit(NetworkResources.Error(cause.message ?: "Unknown Error"))
}

/*
 * Cancels a subscription through the settings API and streams the outcome into a flow collector.
 * Loading(true) comes first and Loading(false) is emitted from the finally block, so the Success
 * or Error states always arrive between them.
 */
package com.quadevan.app.data.userProfileData.repository

import android.util.Log
import androidx.core.content.edit
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.quadevan.app.utils.model.NetworkResources
import com.quadevan.app.utils.model.NetworkResponse
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun SettingsRepositoryImpl.emitCancelSubscription(
    id: String,
    collector: FlowCollector<NetworkResources<NetworkResponse>>
) {
    collector.emit(NetworkResources.Loading(true))

    try {
        // A blank id is rejected before any token lookup or network call.
        if (id.isBlank()) {
            collector.emit(NetworkResources.Error("Invalid subscription ID"))
            return
        }

        val userToken = userInfoDao.getUserToken()
        if (userToken == null) {
            collector.emit(NetworkResources.Error("Authorization token missing"))
            return
        }

        // The unique id is read from the app's private preferences, or created and stored on first
        // use, so later calls send the same value.
        val prefs =
            context.getSharedPreferences("com.quadevan.store", android.content.Context.MODE_PRIVATE)
        val uniqueIdToken = prefs.getString("UNIQUE_ID", null) ?: run {
            val newId = UUID.randomUUID().toString()
            prefs.edit { putString("UNIQUE_ID", newId) }
            newId
        }

        val response = settingsApi.cancelSubscription(
            userToken,
            id,
            uniqueIdToken,
        )

        // A 2xx response with a null body still counts as failure and emits an Error.
        if (response.isSuccessful) {
            response.body()?.let { responseBody ->
                collector.emit(NetworkResources.Success(responseBody))
                // Report the cancellation to Adjust only while tracking is enabled
                Adjust.isEnabled(context) { isEnabled ->
                    if (isEnabled) {
                        Adjust.trackEvent(AdjustEvent("dmvx6o"))
                    }
                }
                Log.d("SubscriptionRepo", "Successfully cancelled subscription: $id")
            } ?: collector.emit(NetworkResources.Error("Empty response from server"))
        } else {
            // Known status codes map to fixed messages. Any other code uses the error body text,
            // or "Server error (500)" for a 500 with no body.
            val errorMessage = when (response.code()) {
                401 -> "Unauthorized - please log in again"
                403 -> "Forbidden - insufficient permissions"
                404 -> "Subscription not found"
                409 -> "Subscription already cancelled"
                else -> response.errorBody()?.string() ?: "Server error (${response.code()})"
            }
            collector.emit(NetworkResources.Error(errorMessage))
        }

    } catch (e: IOException) {
        collector.emit(NetworkResources.Error("Network error - please check your connection"))
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine stops, instead of the generic catch below
        // reporting it as an error.
        throw e
    } catch (e: Exception) {
        collector.emit(NetworkResources.Error(e.message ?: "An unexpected error occurred"))
        Log.e("SubscriptionRepo", "Error cancelling subscription", e)
    } finally {
        collector.emit(NetworkResources.Loading(false))
    }
}

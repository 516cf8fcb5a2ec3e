/*
 * Wraps a result as Success carrying data, Error carrying a message, or Loading. The field a state
 * does not set stays null.
 */
package com.quadevan.app.utils.model

sealed class NetworkResources<T>(val data: T? = null, val message: String? = null) {
    class Success<T>(data: T?) : NetworkResources<T>(data)
    class Error<T>(message: String) : NetworkResources<T>(null, message)
    class Loading<T>(val isLoading: Boolean = true) : NetworkResources<T>()
}

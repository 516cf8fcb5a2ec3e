/*
 * Defines a closed set of network failure exceptions, each with a default message and optional
 * cause. Callers can match them exhaustively with when.
 */
package com.quadevan.app.utils.model

sealed class NetworkException(message: String?, cause: Throwable? = null) : Exception(message, cause) {
    class NoInternet(message: String = "No internet connection available.", cause: Throwable? = null) : NetworkException(message, cause)
    class Timeout(message: String = "Connection timed out. Please check your internet connection.", cause: Throwable? = null) : NetworkException(message, cause)
    /**
     * code is declared before message, so the default message can interpolate it, e.g. code 500
     * gives "Server error occurred (code: 500).".
     */
    class ServerError(val code: Int, message: String = "Server error occurred (code: $code).", cause: Throwable? = null) : NetworkException(message, cause)
    class Unknown(message: String = "An unknown error occurred.", cause: Throwable? = null) : NetworkException(message, cause)
}

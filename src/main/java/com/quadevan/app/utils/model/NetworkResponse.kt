/*
 * Bundles a nullable failure text, success flag and code, plus a loading flag defaulting to false.
 */
package com.quadevan.app.utils.model

data class NetworkResponse(
    val failure: String? = null,
    val success: Boolean? = null,
    val code:Int? = null,
    val isLoading: Boolean = false,

)

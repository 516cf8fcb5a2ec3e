/*
 * Immutable holder for login credentials plus device details, all non-null strings.
 */
package com.quadevan.app.data.userInfoData.network.api.model

data class UserLoginInfo(
    val username: String,
    val password: String,
    val mac_address: String,
    val device_type: String
)

/*
 * Immutable holder for sign-up name, email and password fields plus device details; every field is
 * a required non-null string.
 */
package com.quadevan.app.data.userInfoData.network.api.model

data class UserSignUpInfo(
    val username: String,
    val first_name: String,
    val last_name: String,
    val email: String,
    val password: String,
    val mac_address: String,
    val device_type: String
)

/*
 * Pairs a blocked number with a name; both are required and cannot be changed.
 */
package com.quadevan.app.data.userProfileData.local.model

data class UserBlockedNumbers(
    val number: String,
    val name: String
)

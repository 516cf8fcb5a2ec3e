/*
 * Pairs an immutable plan string with a mac_address string in one value object.
 */
package com.quadevan.app.data.userProfileData.network.api.requestModel

data class UpdateSubscriptionObj(
    val plan: String,
    val mac_address: String,
)

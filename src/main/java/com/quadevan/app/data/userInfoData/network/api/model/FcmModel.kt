/*
 * Mutable holder pairing a nullable registration id with a required device id.
 */
package com.quadevan.app.data.userInfoData.network.api.model

data class FcmModel(
    var reg_id: String?,
    var device_id: String
)

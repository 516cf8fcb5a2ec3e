/*
 * Holds one mutable forward string, so equality and copy depend only on it.
 */
package com.quadevan.app.data.userProfileData.network.api.requestModel

data class CallForwardingObj(
    var forward : String
)

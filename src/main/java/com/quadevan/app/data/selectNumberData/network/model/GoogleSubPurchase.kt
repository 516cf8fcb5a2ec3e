/*
 * Records a subscription purchase result; failure and code default to null, and token is the only
 * field that can be reassigned.
 */
package com.quadevan.app.data.selectNumberData.network.model

data class GoogleSubPurchase(
    val success: Boolean,
    val packageName: String,
    val productId: String,
    var token: String,
    val mac_address: String,
    val failure: String?=null,
    val code: Int?=null,
)

/*
 * Names a plan by its plan_id and plan string, together with a mac_address.
 */
package com.quadevan.app.data.selectNumberData.network.model

data class BuySubscription(
    val plan_id: Int,
    val plan: String,
    val mac_address: String
)

/*
 * Groups uplink, downlink and total volume figures as immutable Double values.
 */
package com.quadevan.app.data.eSimData.network.dto

data class TotalUsage(
    val uplink: Double,
    val downlink: Double,
    val totalVolume: Double,
)

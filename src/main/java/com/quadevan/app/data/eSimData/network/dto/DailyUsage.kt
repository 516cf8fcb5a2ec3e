/*
 * Holds one day's data usage: uplink, downlink and total volumes, dated by a string.
 */
package com.quadevan.app.data.eSimData.network.dto

data class DailyUsage(
    val uplink: Double,
    val downlink: Double,
    val totalVolume: Double,
    val date: String
)

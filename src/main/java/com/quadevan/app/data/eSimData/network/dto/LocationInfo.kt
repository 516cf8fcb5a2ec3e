/*
 * Carries one eSim's location lookup as immutable fields, together with a success flag.
 */
package com.quadevan.app.data.eSimData.network.dto

data class LocationInfo(
    val success: Boolean,
    val esimId: String,
    val cellIdRatType: String,
    val mcc: String,
    val mnc: String,
    val cellId: String,
    val tac: String,
    val countryName: String,
    val operatorName: String
)

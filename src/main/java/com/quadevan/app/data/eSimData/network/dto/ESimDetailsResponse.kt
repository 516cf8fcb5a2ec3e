/*
 * Carries one eSIM's details: identifiers, QR code text, SM-DP+ address, status code and name, SIM
 * hardware info, auto-recharge flag and current country with its rate.
 */
package com.quadevan.app.data.eSimData.network.dto

/**
 * Only imei is nullable, so every other value must be supplied.
 */
data class ESimDetailsResponse(
    val success: Boolean,
    val esimId: String,
    val iccid: String,
    val msisdn: String,
    val textQrCode: String,
    val smDpPlusAddress: String,
    val currentStatus: String,
    val currentStatusName: String,
    val imsi: String,
    val imei: String?,
    val simType: String,
    val simManufacture: String,
    val simApplet: String,
    val autoRechargeEnabled: Boolean,
    val newCountryDetected: Boolean,
    val countryName: String,
    val countryRate: Double,
    val countryIconName: String,
    val createdAt: String
)

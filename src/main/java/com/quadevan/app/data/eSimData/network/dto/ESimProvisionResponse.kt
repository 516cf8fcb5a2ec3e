/*
 * Carries the result of an eSIM provisioning call: identifiers, activation and QR data, status,
 * the activation cost and the balance after it.
 */
package com.quadevan.app.data.eSimData.network.dto

data class ESimProvisionResponse(
    val success: Boolean,
    val esimId: Int,
    val activationCost: Float,
    val newBalance: Float,
    val iccid: String,
    val msisdn: String,
    val textQrCode: String,
    val smDpPlusAddress: String,
    val matchingId: String,
    val currentStatus: String,
    val currentStatusName: String,
    val imsi: String,
    val imei: String?,
    val simType: String,
    val simManufacture: String,
    val simApplet: String,
    val autoRechargeEnabled: Boolean
)

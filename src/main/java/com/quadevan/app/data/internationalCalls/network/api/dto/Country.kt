/*
 * Holds one country's call, message and data rates, with integer support flags.
 */
package com.quadevan.app.data.internationalCalls.network.api.dto

/**
 * imageResId defaults to null, and iso_country_code may be null.
 */
data class Country(
    val call_rate: Double,
    val country_code: String,
    val image_name: String,
    val is_supported: Int,
    val is_data_supported: Int,
    val message_rate: Double,
    val name: String,
    val data_rate: Double,
    val imageResId: Int? = null,
    val iso_country_code: String?
)

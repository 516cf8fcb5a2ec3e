package com.quadevan.app.data.homeData.network.api.dto.phoneNumber

/**
 * Data Transfer Object for get phone number API response.
 *
 */
data class PhoneNumberDto (
    val phone_number: String

)

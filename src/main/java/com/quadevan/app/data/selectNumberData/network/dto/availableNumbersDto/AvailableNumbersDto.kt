/*
 * Groups area codes, a note and phone numbers; any of the three fields may be null.
 */
package com.quadevan.app.data.selectNumberData.network.dto.availableNumbersDto

data class AvailableNumbersDto(
    val area_code: List<String>?,
    val note: String?,
    val phone_numbers: List<PhoneNumber>?
)

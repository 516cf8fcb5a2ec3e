/*
 * Holds a phone number with its phone_name, phone_mac and cnam; all are nullable, and only
 * phone_number can be reassigned.
 */
package com.quadevan.app.data.selectNumberData.network.model

data class PhoneNumberInfo(
    var phone_number: String?,
    val phone_name: String?,
    val phone_mac: String?,
    val cnam:String?,
)

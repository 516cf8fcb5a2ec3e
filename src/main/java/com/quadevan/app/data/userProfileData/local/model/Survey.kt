/*
 * Holds two required survey answers plus optional free text and a device identifier.
 */
package com.quadevan.app.data.userProfileData.local.model

data class Survey(
    var answer_one: String,
    var answer_two: String,
    var others: String? ,
    var mac_address: String?
)

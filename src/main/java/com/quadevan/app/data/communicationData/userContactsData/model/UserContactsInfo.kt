/*
 * Plain contact model holding name and phone number, with no storage id.
 */
package com.quadevan.app.data.communicationData.userContactsData.model

data class UserContactsInfo(
    val name: String,
    val phoneNumber: String
)

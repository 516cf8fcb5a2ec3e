/*
 * Converts contacts between the Room row form and the id-less model, one at a time or per list, in
 * both directions.
 */
package com.quadevan.app.data.communicationData.userContactsData.mapper

import com.quadevan.app.data.communicationData.userContactsData.local.ContactsInfoEntity
import com.quadevan.app.data.communicationData.userContactsData.model.UserContactsInfo

/**
 * Drops the id, so converting back cannot recover the stored row id.
 */
fun ContactsInfoEntity.toContact() =
    UserContactsInfo(
        name = name,
        phoneNumber = phoneNumber
    )

fun List<ContactsInfoEntity>.toContactList() = map {
    it.toContact()
}

/**
 * Default id 0 lets Room number the row on insert.
 */
fun UserContactsInfo.toUserContactsEntity(id: Int = 0) =
    ContactsInfoEntity(
        id = id,
        name = name,
        phoneNumber = phoneNumber
    )

/**
 * Every entity gets id 0, so each is treated as new.
 */
fun List<UserContactsInfo>.toUserContactsEntityList() = map {
    it.toUserContactsEntity()
}

// Contacts without a matching entry in ids get id 0
fun List<UserContactsInfo>.toUserContactsEntityListWithIds(ids: List<Int>) =
    mapIndexed { idx, contact ->
        contact.toUserContactsEntity(ids.getOrNull(idx) ?: 0)
    }

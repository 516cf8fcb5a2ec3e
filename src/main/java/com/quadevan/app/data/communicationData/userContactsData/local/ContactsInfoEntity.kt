/*
 * Room entity for table tbl_contacts, one row per contact; Room assigns the id when it is 0.
 */
package com.quadevan.app.data.communicationData.userContactsData.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "tbl_contacts")
data class ContactsInfoEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int,
    val name: String,
    val phoneNumber: String
)

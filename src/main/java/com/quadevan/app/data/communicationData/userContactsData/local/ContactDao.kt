package com.quadevan.app.data.communicationData.userContactsData.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Room DAO for the device contacts copied into tbl_contacts.
 */
@Dao
interface ContactDao {

    /**
     * Re-emits on every change to tbl_contacts.
     */
    @Query("SELECT * FROM tbl_contacts ORDER BY name")
    fun getAllContacts(): Flow<List<ContactsInfoEntity>>

    // Entities with id 0 get a new key from AUTOINCREMENT.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(contacts: List<ContactsInfoEntity>)
}

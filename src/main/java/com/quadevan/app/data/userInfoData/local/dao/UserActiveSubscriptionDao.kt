package com.quadevan.app.data.userInfoData.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity

/**
 * Room DAO for a table used as a single-row slot for the active subscription.
 */
@Dao
interface UserActiveSubscriptionDao {
    /**
     * REPLACE overwrites a row with the same key instead of failing on conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSubscription(subseription: UserActiveSubscriptionEntity)

    /**
     * No WHERE clause: despite the name, this clears every row.
     */
    @Query("DELETE FROM UserSubscriptionTable ")
    suspend fun deleteSubscriptionById()

    /**
     * Returns the first row or null when the table is empty; with several rows, which one comes
     * back is not fixed.
     */
    @Query("SELECT * FROM UserSubscriptionTable")
    suspend fun getSubscriptionById(): UserActiveSubscriptionEntity?
}

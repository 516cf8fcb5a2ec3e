/*
 * Declares Room access to the stored active subscription, which the code treats as one row. Insert
 * replaces a row with a clashing key, delete clears the whole table, and read returns one entity
 * or null.
 */
package com.quadevan.app.data.userInfoData.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface UserActiveSubscriptionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insertSubscription(@NotNull UserActiveSubscriptionEntity subseription,
            @NotNull Continuation<? super Unit> $completion);

    /**
     * The query has no WHERE clause, so every stored row is removed.
     */
    @Query("DELETE FROM UserSubscriptionTable ")
    @Nullable
    Object deleteSubscriptionById(@NotNull Continuation<? super Unit> $completion);


    /**
     * The query is unfiltered, so when there are several rows only the first one SQLite returns is
     * read.
     */
    @Query("SELECT * FROM UserSubscriptionTable")
    @Nullable
    Object getSubscriptionById(@NotNull Continuation<? super UserActiveSubscriptionEntity> $completion);
}

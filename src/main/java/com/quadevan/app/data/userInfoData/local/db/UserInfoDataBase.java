/*
 * Declares the Room database that holds one table of user info and one of the active subscription,
 * and exposes one DAO accessor per table, which UserInfoDataBase_Impl implements.
 */
package com.quadevan.app.data.userInfoData.local.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.quadevan.app.data.userInfoData.local.dao.UserActiveSubscriptionDao;
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao;
import com.quadevan.app.data.userInfoData.local.db.converters.PaymentConverter;
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity;
import com.quadevan.app.data.userInfoData.local.entitys.userInfo.UserInfoEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Version 2 must equal the version handed to the open delegate in the implementation.
 * PaymentConverter is registered for the whole database.
 */
@Database(entities = {UserInfoEntity.class, UserActiveSubscriptionEntity.class}, version = 2 , exportSchema = true)
@TypeConverters(PaymentConverter.class)
public abstract class UserInfoDataBase extends RoomDatabase {

    // The implementation builds this DAO on the first call and returns that same instance
    // afterwards.
    @NotNull
    public abstract UserInfoDao getUserInfoDao();

    @NotNull
    public abstract UserActiveSubscriptionDao getUserActiveSubscriptionDao();

}

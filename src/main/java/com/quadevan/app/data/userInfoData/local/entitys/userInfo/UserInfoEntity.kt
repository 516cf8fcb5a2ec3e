/*
 * Room table row for one user's account: identity, token, names, verification and flag settings,
 * and optional phone-related strings.
 */
package com.quadevan.app.data.userInfoData.local.entitys.userInfo

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by userId, so the table holds at most one row per user id.
 */
@Entity(tableName = "UserInfoTable")
data class UserInfoEntity(
    @PrimaryKey
    val userId: Int,
    val userToken: String,
    val email: String,
    val firstName: String,
    val lastName: String,
    val username: String,
    val isVerified: Boolean,
    val noSpamFilter: Boolean,
    val doNoDisturb: Boolean,
    val userPhoneNumber: String?,
    val cNam: String?,
    val callForwarding: String?,
    val fakeNumber: String? = null,
)

/*
 * Carries one user's profile and preference flags as a plain data value with generated equality,
 * hashing and copy.
 */
package com.quadevan.app.data.userInfoData.network.api.dto

/**
 * Only email, user_id and user_token are non-null; fake_number alone gets a null default when
 * omitted from the constructor.
 */
data class UserInfoDto (
    val do_no_disturb: Boolean?,
    val email: String,
    val first_name: String?,
    val is_verified: Boolean?,
    val last_name: String?,
    val no_spam_filter: Boolean?,
    val user_id: Int,
    val user_token: String,
    val username: String?,
    val cnam: String?,
    val callforwarding: String?,
    val fake_number: String? = null
)

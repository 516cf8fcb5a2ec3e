package com.quadevan.app.data.homeData.network.api.dto.credits

/**
 * Data Transfer Object representing the user's credits balance.
 *
 * @property balance Current credits balance as string.
 * @property user_id The user's unique identifier.
 */
data class CreditsDto(
    val balance: String, //The current credits balance
    val user_id: Int  //User's unique identifier
)

package com.quadevan.app.data.homeData.network.api.dto.doNotDisturb

/**
 * Data Transfer Object for Do Not Disturb API response.
 *
 */

data class DoNotDisturbDto (

    val success: Boolean

)

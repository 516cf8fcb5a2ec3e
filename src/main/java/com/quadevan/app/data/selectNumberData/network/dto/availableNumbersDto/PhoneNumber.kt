/*
 * Describes one phone number with its city and province; @Parcelize generates the Parcelable code
 * so it can be passed in Android bundles.
 */
package com.quadevan.app.data.selectNumberData.network.dto.availableNumbersDto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PhoneNumber(
    val city: String,
    val phone_number: String,
    val province: String
): Parcelable

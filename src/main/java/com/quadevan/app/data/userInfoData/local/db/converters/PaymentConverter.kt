/*
 * Lets Room store a PaymentInfoEntity as JSON text, serialized with Gson on write and parsed back
 * on read.
 */
package com.quadevan.app.data.userInfoData.local.db.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.PaymentInfoEntity

class PaymentConverter {

    // Room yahan se string store karega
    @TypeConverter
    fun fromPaymentInfoEntity(entity: PaymentInfoEntity?): String {
        // A null entity becomes the text null, which the reader parses back to null.
        return Gson().toJson(entity)
    }

    // Room yahan se string pick karega
    @TypeConverter
    fun toPaymentInfoEntity(paymentInfoString: String): PaymentInfoEntity? {
        val type = object : TypeToken<PaymentInfoEntity>() {}.type
        return Gson().fromJson(paymentInfoString, type)
    }
}

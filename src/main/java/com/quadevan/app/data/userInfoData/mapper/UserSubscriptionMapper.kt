/*
 * Converts active subscription records and their card payment details between network DTOs and
 * Room entities. fromDtoToEntity and fromEntityToDto each hand the nested payment info to a
 * private helper. fromDtoToEntityList applies fromDtoToEntity across a whole response. The class
 * holds no state, so its methods can be called in any order.
 */
package com.quadevan.app.data.userInfoData.mapper

import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.PaymentInfoEntity
import com.quadevan.app.data.userInfoData.local.entitys.activeSubscription.UserActiveSubscriptionEntity
import com.quadevan.app.data.userInfoData.network.api.dto.subscription.PaymentInfo
import com.quadevan.app.data.userInfoData.network.api.dto.subscription.UserActiveSubscriptionDto
import com.quadevan.app.data.userInfoData.network.api.dto.subscription.UserActiveSubscriptionDtoItem

class UserSubscriptionMapper {
    /**
     * Only brand gets a fallback, an empty string when null. Expiry month and year, funding and
     * last4 are copied as they are, null included.
     */
    private fun fromPaymentInfoDtoToEntity(info: PaymentInfo): PaymentInfoEntity {
        return PaymentInfoEntity(
            brand = info.brand ?: "",
            expMonth = info.exp_month,
            expYear = info.exp_year,
            funding = info.funding,
            last4 = info.last4
        )
    }

    /**
     * Every null field becomes an empty string here. The arguments are positional, so their order
     * must match PaymentInfo's constructor: brand, expMonth, expYear, funding, last4.
     */
    private fun fromPaymentInfoEntityToDto(entity: PaymentInfoEntity): PaymentInfo {
        val brand = entity.brand ?: ""
        val expMonth = entity.expMonth ?: ""
        val expYear = entity.expYear ?: ""
        val funding = entity.funding ?: ""
        val last4 = entity.last4 ?: ""
        return PaymentInfo(
            brand,
            expMonth, expYear,
            funding,
            last4
        )
    }


    /**
     * Fields are copied one to one except total_amount, which the entity stores as text, so an
     * amount of 1999 becomes "1999". The nested payment info goes through
     * fromPaymentInfoDtoToEntity.
     */
    fun fromDtoToEntity(dto: UserActiveSubscriptionDtoItem): UserActiveSubscriptionEntity {
        return UserActiveSubscriptionEntity(
            subscriptionId = dto.subscription_id,
            appleBundle = dto.apple_bundle,
            cancellationDate = dto.cancellation_date,
            descriptionAr = dto.description_ar,
            descriptionEn = dto.description_en,
            descriptionEs = dto.description_es,
            descriptionFr = dto.description_fr,
            googleId = dto.google_id,
            monthlyAmount = dto.monthly_amount,
            newMonthlyAmount = dto.new_monthly_amount,
            newTotalAmount = dto.new_total_amount,
            planHide = dto.plan_hide,
            planId = dto.plan_id,
            planInterval = dto.plan_interval,
            planNameAr = dto.plan_name_ar,
            planNameEn = dto.plan_name_en,
            planNameEs = dto.plan_name_es,
            planNameFr = dto.plan_name_fr,
            renewAr = dto.renew_ar,
            renewEn = dto.renew_en,
            renewEs = dto.renew_es,
            renewFr = dto.renew_fr,
            stripePlanId = dto.stripe_plan_id,
            subscriptionDate = dto.subscription_date,
            totalAmount = "${dto.total_amount}",
            user = dto.user,
            paymentInfo = fromPaymentInfoDtoToEntity(dto.payment_info),
            linkedPurchaseToken = dto.linked_purchase_token
        )
    }

    /**
     * Converts each item in response order, and an empty response gives an empty list.
     */
    fun fromDtoToEntityList(dtoList: UserActiveSubscriptionDto): List<UserActiveSubscriptionEntity> {
        return dtoList.map {
            fromDtoToEntity(it)
        }
    }



    /**
     * Nulls in the cancellation date and in the Arabic description, plan name and renew text
     * become empty strings, while the other fields pass through unchanged. totalAmount is parsed
     * back with toInt, so "1999" returns 1999, but text that is not a whole number throws
     * NumberFormatException.
     */
    fun fromEntityToDto(entity: UserActiveSubscriptionEntity): UserActiveSubscriptionDtoItem {
        return UserActiveSubscriptionDtoItem(
            apple_bundle = entity.appleBundle,
            cancellation_date = entity.cancellationDate ?: "",
            description_ar = entity.descriptionAr ?: "",
            description_en = entity.descriptionEn,
            description_es = entity.descriptionEs,
            description_fr = entity.descriptionFr,
            google_id = entity.googleId,
            monthly_amount = entity.monthlyAmount,
            new_monthly_amount = entity.newMonthlyAmount,
            new_total_amount = entity.newTotalAmount,
            payment_info = fromPaymentInfoEntityToDto(entity.paymentInfo),
            plan_hide = entity.planHide,
            plan_id = entity.planId,
            plan_interval = entity.planInterval,
            plan_name_ar = entity.planNameAr ?: "",
            plan_name_en = entity.planNameEn,
            plan_name_es = entity.planNameEs,
            plan_name_fr = entity.planNameFr,
            renew_ar = entity.renewAr ?: "",
            renew_en = entity.renewEn,
            renew_es = entity.renewEs,
            renew_fr = entity.renewFr,
            stripe_plan_id = entity.stripePlanId,
            subscription_date = entity.subscriptionDate,
            subscription_id = entity.subscriptionId,
            total_amount = entity.totalAmount.toInt(),
            user = entity.user,
            linked_purchase_token = entity.linkedPurchaseToken
        )
    }
}

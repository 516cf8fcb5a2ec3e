/*
 * Translates subscription plans between the network DTO and the repository model, field by field,
 * in both directions. Each public method walks a whole collection, hands every item to a private
 * per-item converter and appends the result to a new container, so the input is left untouched.
 * The round trip loses one detail: a null ipad bundle comes back as an empty string. Totals are
 * Int in the DTO but String in the model.
 */
package com.quadevan.app.data.onboardingData.mapper

import com.quadevan.app.data.onboardingData.network.api.dto.SubscriptionPlanDto
import com.quadevan.app.data.onboardingData.network.api.dto.SubscriptionPlanItemDto
import com.quadevan.app.data.onboardingData.repository.model.SubscriptionPlanItem
import com.quadevan.app.data.onboardingData.repository.model.SubscriptionPlanList

class SubscriptionPlanMapper {

    /**
     * Both totals are parsed with String.toInt(), so model text such as "12.50" or "" makes this
     * throw NumberFormatException. The monthly amounts pass through unchanged.
     */
    private fun fromDomainToDto(item: SubscriptionPlanItem): SubscriptionPlanItemDto {
        return SubscriptionPlanItemDto(
            apple_bundle=item.appleBundle,
            description_en = item.descriptionEn,
            description_es = item.descriptionEs,
            description_fr = item.descriptionFr,
            google_id= item.googleId,
            ipad_bundle = item.ipadBundle,
            monthly_amount = item.monthlyAmount,
            new_monthly_amount = item.newMonthlyAmount,
            new_total_amount = item.newTotalAmount.toInt(),
            plan_hide = item.planHide,
            plan_id = item.planId,
            plan_interval = item.planInterval,
            plan_name_en = item.planNameEn,
            plan_name_es = item.planNameEs,
            plan_name_fr = item.planNameFr,
            renew_en = item.renewEn,
            renew_es = item.renewEs,
            renew_fr = item.renewFr,
            stripe_plan_id = item.stripePlanId,
            total_amount = item.totalAmount.toInt()
        )
    }


    /**
     * A null ipad_bundle becomes an empty string. Totals become decimal text, so 1200 becomes
     * "1200", which fromDomainToDto parses back to 1200.
     */
    private fun fromDtoToDomain(dto: SubscriptionPlanItemDto): SubscriptionPlanItem {
        return SubscriptionPlanItem(
            appleBundle = dto.apple_bundle,
            descriptionEn = dto.description_en,
            descriptionEs = dto.description_es,
            descriptionFr = dto.description_fr,
            googleId = dto.google_id,
            ipadBundle = dto.ipad_bundle ?: "",
            monthlyAmount = dto.monthly_amount,
            newMonthlyAmount = dto.new_monthly_amount,
            newTotalAmount = dto.new_total_amount.toString(),
            planHide = dto.plan_hide,
            planId = dto.plan_id,
            planInterval = dto.plan_interval,
            planNameEn = dto.plan_name_en,
            planNameEs = dto.plan_name_es,
            planNameFr = dto.plan_name_fr,
            renewEn = dto.renew_en,
            renewEs = dto.renew_es,
            renewFr = dto.renew_fr,
            stripePlanId = dto.stripe_plan_id,
            totalAmount = dto.total_amount.toString()
        )
    }

    // Convert Domain List to DTO Wrapper
    fun fromDomainListToDtoList(planList: SubscriptionPlanList): SubscriptionPlanDto {
        // An empty plan list gives an empty DTO container. Items are appended in the order forEach
        // yields them.
        val dto = SubscriptionPlanDto() // Create DTO instance
        planList.forEach { domainItem ->
            dto.add(fromDomainToDto(domainItem)) // Add each mapped item
        }
        return dto
    }

    // Convert DTO List to Domain List
    fun fromDtoListToDomainList(planDto: SubscriptionPlanDto): SubscriptionPlanList {
        val domainList = SubscriptionPlanList() // Create Domain instance
        planDto.forEach { dtoItem ->
            domainList.add(fromDtoToDomain(dtoItem)) // Add each mapped item
        }
        return domainList
    }
}

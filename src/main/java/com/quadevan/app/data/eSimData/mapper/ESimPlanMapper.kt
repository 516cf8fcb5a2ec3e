/*
 * Converts network eSIM plan DTOs into UI models, copying every field one-to-one and adding a
 * display price. Both list mappers call mapDtoToUiModel for each element, so the price and field
 * rules live in one place. The class holds no state.
 */
package com.quadevan.app.data.eSimData.mapper

import com.quadevan.app.data.eSimData.local.model.ESimPlanUiModel
import com.quadevan.app.data.eSimData.network.dto.ESimPlanDTO
import com.quadevan.app.data.eSimData.network.dto.ESimPlansResponse
import java.text.NumberFormat
import java.util.Locale

class ESimPlanMapper {

    fun mapResponseToUiModelList(response: ESimPlansResponse): List<ESimPlanUiModel> {
        // Keeps the order of the plans, and an empty plans list gives an empty result.
        return response.plans.map { mapDtoToUiModel(it) }
    }

    // Falls back to a US-dollar formatting of the raw price when no billing price is given
    fun mapDtoToUiModel(dto: ESimPlanDTO): ESimPlanUiModel {
        // Here a price of 4.5 would give "$4.50".
        val formattedPrice = dto.billingFormattedPrice ?: NumberFormat
            .getCurrencyInstance(Locale.US).format(dto.price)

        return ESimPlanUiModel(
            id = dto.id,
            nameEn = dto.names.en,
            nameFr = dto.names.fr,
            nameEs = dto.names.es,
            descriptionEn = dto.descriptions.en,
            descriptionFr = dto.descriptions.fr,
            descriptionEs = dto.descriptions.es,
            priceValue = dto.price,
            priceFormatted = formattedPrice,
            balanceAmount = dto.balance_amount,
            appleBundle = dto.apple_bundle,
            ipadBundle = dto.ipad_bundle,
            googleId = dto.google_id,
            stripePlanId = dto.stripe_plan_id,
            dateAdded = dto.date_added
        )
    }

    fun mapDtoListToUiModelList(dtoList: List<ESimPlanDTO>): List<ESimPlanUiModel> {
        // Keeps the input order, and an empty list maps to an empty list.
        return dtoList.map { mapDtoToUiModel(it) }
    }
}

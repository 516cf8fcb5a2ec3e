/*
 * Builds a flow of plan-loading states. It emits loading, fetches plans from the API and maps them
 * to domain items. It then awaits store prices for the visible plans and writes a display price
 * into each item before emitting success. An exception from the API call, or a null response, ends
 * with an error and loading false.
 */
package com.quadevan.app.data.onboardingData.repository

import app.billing.SubscriptionBilling
import com.quadevan.app.data.onboardingData.mapper.SubscriptionPlanMapper
import com.quadevan.app.data.onboardingData.network.api.OnboardingApi
import com.quadevan.app.data.onboardingData.repository.model.SubscriptionPlanList
import com.quadevan.app.utils.model.NetworkResources
import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.HttpException

class OnboardingRepoImpl(
    private val onboardingApi: OnboardingApi,
    private val billingManager: SubscriptionBilling
) {

    data class BillingPriceInfo(val price: String, val currency: String)

    private suspend fun getSubscriptionPricesFromBilling(
        productIds: List<String>
    ): Map<String, BillingPriceInfo> {
        val priceMap = mutableMapOf<String, BillingPriceInfo>()
        /**
         * Suspends until the billing callback delivers product details. If the callback never
         * runs, this waits until the coroutine is cancelled.
         */
        return suspendCancellableCoroutine { continuation ->
            billingManager.queryProductDetails(productIds) { productDetailsList ->
                for (productDetails in productDetailsList) {
                    // Only the first offer and its first pricing phase are read, and a gap at any
                    // level gives "N/A" for both price and currency.
                    val offerDetails = productDetails.subscriptionOfferDetails?.firstOrNull()
                    val pricingPhase = offerDetails?.pricingPhases?.pricingPhaseList?.firstOrNull()

                    val price = pricingPhase?.formattedPrice ?: "N/A"
                    val currency = pricingPhase?.priceCurrencyCode ?: "N/A"

                    priceMap[productDetails.productId] = BillingPriceInfo(price, currency)
                }
                continuation.resume(priceMap)
            }
        }
    }

    val mapper: SubscriptionPlanMapper = SubscriptionPlanMapper()

    suspend fun getAllPlans(): Flow<NetworkResources<SubscriptionPlanList>> = flow {
        emit(NetworkResources.Loading(isLoading = true))

        // HttpException and IOException are caught before Exception, so each gets its own fallback
        // message when the exception message is null.
        val plans = try {
            onboardingApi.getAllPlans()
        } catch (e: HttpException) {
            e.printStackTrace()
            emit(NetworkResources.Error(e.message ?: "An error occurred! HttpException"))
            emit(NetworkResources.Loading(false))
            return@flow
        } catch (e: IOException) {
            e.printStackTrace()
            emit(NetworkResources.Error(e.message ?: "An error occurred! IOException"))
            emit(NetworkResources.Loading(false))
            return@flow
        } catch (e: Exception) {
            e.printStackTrace()
            emit(NetworkResources.Error(e.message ?: "An error occurred! Exception"))
            emit(NetworkResources.Loading(false))
            return@flow
        }

        plans?.let { dto ->
            val result = mapper.fromDtoListToDomainList(dto)
            // Only plans with planHide equal to 0 are sent to billing, so hidden plans always take
            // the fallback amount below.
            val visiblePlanIds = result.filter { it.planHide == 0 }.map { it.googleId }

            val priceMap = getSubscriptionPricesFromBilling(visiblePlanIds)

            result.forEach { item ->
                val priceInfo = priceMap[item.googleId]
                if (priceInfo != null) {
                    item.totalAmount = priceInfo.price
                } else {
                    // No store price: show the plan's own amount divided by 100
                    item.totalAmount = "$" + (item.newTotalAmount.toInt() / 100.0f).toString()
                }
            }

            // Loading(false) goes first: the plans state conflates, and a later value would hide the plans.
            emit(NetworkResources.Loading(isLoading = false))
            emit(NetworkResources.Success(result))
            // Returning here skips the trailing Loading(false), which is emitted only on the
            // null-response path.
            return@flow
        } ?: emit(NetworkResources.Error("An error occurred! unknown"))

        emit(NetworkResources.Loading(isLoading = false))
    }

}

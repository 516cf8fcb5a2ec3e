/*
 * Loads the subscription plan list in one GET, whose leading slash resolves it from the base URL's
 * host root.
 */
package com.quadevan.app.data.onboardingData.network.api

import com.quadevan.app.data.onboardingData.network.api.dto.SubscriptionPlanDto
import retrofit2.http.GET

/**
 * Plan listing needs no credentials and so can be called during onboarding.
 */
interface OnboardingApi {
    @GET("/plans")
    suspend fun getAllPlans(): SubscriptionPlanDto
}

/*
 * Declares one Retrofit GET to /plans, sent with no header or query, whose SubscriptionPlanDto
 * result goes to the trailing continuation.
 */
package com.quadevan.app.data.onboardingData.network.api;

import com.quadevan.app.data.onboardingData.network.api.dto.SubscriptionPlanDto;

import coroutine.Continuation2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;

public interface OnboardingApi {

    @GET("/plans")
    @Nullable
    Object getAllPlans(@NotNull Continuation2<? super SubscriptionPlanDto> continuation);
}

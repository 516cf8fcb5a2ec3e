/*
 * Declares a single Retrofit GET to /getcountries with no header or query, whose
 * InternationalPricing result goes to the trailing continuation.
 */
package com.quadevan.app.data.internationalCalls.network.api;

import com.quadevan.app.data.internationalCalls.network.api.dto.InternationalPricing;

import coroutine.Continuation2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;

public interface InternationalCallsApi {

    @GET("/getcountries")
    @Nullable
    Object getInternationalCallsPricing(@NotNull Continuation2<? super InternationalPricing> continuation);

}

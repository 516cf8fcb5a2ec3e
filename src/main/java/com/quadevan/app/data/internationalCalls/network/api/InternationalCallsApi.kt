/*
 * Fetches per-country call pricing in one GET, resolved from the host root because the path starts
 * with a slash.
 */
package com.quadevan.app.data.internationalCalls.network.api

import com.quadevan.app.data.internationalCalls.network.api.dto.InternationalPricing
import retrofit2.http.GET

/**
 * Country pricing is fetched without auth headers or query parameters.
 */
interface InternationalCallsApi {
    @GET("/getcountries")
    suspend fun getInternationalCallsPricing(): InternationalPricing
}

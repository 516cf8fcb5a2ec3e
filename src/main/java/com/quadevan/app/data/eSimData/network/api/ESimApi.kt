/*
 * Maps the eSIM lifecycle, usage, plan and purchase calls onto slash-rooted paths of one service.
 * Every call identifies the user only by the Authorization header, with no device id, and a null
 * token makes Retrofit drop that header. Reads return a typed response and lifecycle posts return
 * nothing. The two posts with a body fail before sending if that body is null.
 */
package com.quadevan.app.data.eSimData.network.api

import com.quadevan.app.data.eSimData.network.dto.AutoRechargeResponse
import com.quadevan.app.data.eSimData.network.dto.ESIMUsageResponse
import com.quadevan.app.data.eSimData.network.dto.ESimDetailsResponse
import com.quadevan.app.data.eSimData.network.dto.ESimPlansResponse
import com.quadevan.app.data.eSimData.network.dto.ESimProvisionResponse
import com.quadevan.app.data.eSimData.network.dto.LocationInfo
import com.quadevan.app.data.eSimData.network.requestModel.AutoRechargeRequest
import com.quadevan.app.data.selectNumberData.network.model.GoogleSubPurchase
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths start with a slash, so Retrofit resolves them from the base URL's host root and drops any
 * base path.
 */
interface ESimApi {
    @GET("/esim/details")
    suspend fun getDetailsESim(@Header("Authorization") token: String?): ESimDetailsResponse

    /**
     * These calls send only the auth header with no body; the result is Unit, so success is simply
     * the absence of an exception.
     */
    @Headers("Content-Type: application/json")
    @POST("/esim/activate")
    suspend fun activateESim(@Header("Authorization") token: String?)

    /**
     * Has the same shape as activateESim: the call either completes or throws, and nothing is
     * returned.
     */
    @Headers("Content-Type: application/json")
    @POST("/esim/suspend")
    suspend fun suspendESim(@Header("Authorization") token: String?)

    /**
     * Unlike the other lifecycle posts, this one sets no Content-Type header.
     */
    @POST("/esim/delete")
    suspend fun deleteESim(@Header("Authorization") token: String?)

    /**
     * Unlike activate and suspend, provisioning returns a typed ESimProvisionResponse.
     */
    @Headers("Content-Type: application/json")
    @POST("/esim/provision")
    suspend fun provisionESim(@Header("Authorization") token: String?): ESimProvisionResponse

    /**
     * Both dates are passed through as strings in whatever format the server expects; nothing here
     * validates them.
     */
    @GET("/esim/usage")
    suspend fun getUsageESim(@Header("Authorization") token: String?, @Query("startDate") startDate: String?, @Query("endDate") endDate: String?): ESIMUsageResponse

    /**
     * A null request makes Retrofit throw before anything is sent.
     */
    @Headers("Content-Type: application/json")
    @POST("/esim/auto-recharge")
    suspend fun autoRechargeESim(@Header("Authorization") token: String?, @Body request: AutoRechargeRequest?): AutoRechargeResponse

    /**
     * Read with the token alone, like getDetailsESim.
     */
    @GET("/esim/location")
    suspend fun getLocationESim(@Header("Authorization") token: String?): LocationInfo

    /**
     * Same name as the usage call but a different signature, so it is an overload; it fetches
     * plans, not usage.
     */
    @GET("/esim/getplans")
    suspend fun getUsageESim(@Header("Authorization") token: String?): ESimPlansResponse

    /**
     * The server echoes a purchase object of the same type it was sent.
     */
    // mark that json should be sent in the body
    @Headers("Content-Type: application/json")
    @POST("/esim/googlesubscriptions")
    suspend fun verifyGoogleESimPurchase(@Header("Authorization") token: String?, @Body purchaseRequest: GoogleSubPurchase?): GoogleSubPurchase
}

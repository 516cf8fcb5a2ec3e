/*
 * Retrofit builds the implementation from these annotations. The GETs decode the body into
 * CallLogsDto and throw on a non-success status. hideCall returns the raw Response, so its caller
 * must check the status itself.
 */
package com.quadevan.app.data.communicationData.callLogsData.network.api

import com.quadevan.app.data.communicationData.callLogsData.local.entities.CallLogsEntity
import com.quadevan.app.data.communicationData.callLogsData.network.dto.CallLogsDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit endpoints for call logs; each suspends and takes the Authorization header value as
 * given, with the device identified by mac_address.
 */
interface CallLogsApi {
    /**
     * Takes the same parameters as getAllCallLogs and sends no cursor, so only the server decides
     * which logs count as new.
     */
    @GET("newcalllog")
    suspend fun getNewCallLogs(@Header("Authorization") authorization: String, @Query("mac_address") macAddress: String): CallLogsDto

    /**
     * Routes are relative to the Retrofit base URL, so adding a leading slash here would drop any
     * path that base URL carries.
     */
    @GET("calllog")
    suspend fun getAllCallLogs(@Header("Authorization") authorization: String, @Query("mac_address") macAddress: String): CallLogsDto

    /**
     * from and to are path segments, so values with slashes or reserved characters get encoded by
     * Retrofit; the trailing slash is part of the route.
     */
    @GET("calllog/{from}/to/{to}/")
    suspend fun getLatestCallLogs(@Header("Authorization") authorization: String, @Path("from") from: String, @Path("to") to: String, @Query("mac_address") macAddress: String): CallLogsDto

    /**
     * Sends the whole CallLogsEntity as JSON; the mac address goes in the path here, not the query.
     */
    @Headers("Content-Type: application/json")
    @POST("hidecalls/{mac_address}")
    suspend fun hideCall(@Header("Authorization") authorization: String, @Path("mac_address") macAddress: String, @Body callLog: CallLogsEntity): Response<Unit>
}

/*
 * Declares the voicemail endpoints, covering full, new and date-range logs, hiding one voicemail
 * and downloading its audio. The paths have no leading slash, so Retrofit resolves them under the
 * base URL's path. A null token or mac_address drops that header or query parameter. A null path
 * value, as in getLatestVoicemails or downloadVM, makes Retrofit reject the call before it is
 * sent.
 */
package com.quadevan.app.data.communicationData.voiceMailsData.network.api

import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity
import com.quadevan.app.data.communicationData.voiceMailsData.network.dto.VoiceMailDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for voicemail endpoints; each method is a suspend function.
 */
interface VoicemailsApi {
    /**
     * Takes the same inputs and returns the same VoiceMailDto as getNewVoicemails, and the two
     * differ only in path.
     */
    @GET("vmlog")
    suspend fun getVoicemails(@Header("Authorization") token: String?, @Query("mac_address") macAddress: String?): VoiceMailDto

    @GET("newvmlog")
    suspend fun getNewVoicemails(@Header("Authorization") token: String?, @Query("mac_address") macAddress: String?): VoiceMailDto

    /**
     * Both range bounds go into the path as given, and the trailing slash is part of the route.
     */
    @GET("vmlog/{from}/to/{to}/")
    suspend fun getLatestVoicemails(@Header("Authorization") token: String?, @Path("from") from: String?, @Path("to") to: String?, @Query("mac_address") macAddress: String?): VoiceMailDto

    /**
     * The whole entity is serialized as the JSON body, while the device address travels in the
     * path rather than as a query parameter.
     */
    @POST("hidevoicemail/{mac_address}")
    @Headers("Content-Type: application/json")
    suspend fun hideVoicemail(@Header("Authorization") token: String?, @Path("mac_address") macAddress: String?, @Body entity: VoicemailsEntity?): Response<ResponseBody>

    /**
     * Returns the raw response so the caller can stream the audio body and inspect the status
     * itself.
     */
    @GET("getvm/{mp3_file}")
    suspend fun downloadVM(@Header("Authorization") token: String?, @Path("mp3_file") mp3File: String?, @Query("mac_address") macAddress: String?): Response<ResponseBody>
}

/*
 * Declares the block and unblock endpoints, which take identical arguments and differ only in
 * path. A 4xx or 5xx status comes back as a Response value rather than a thrown HttpException, and
 * its error body stays unread until the caller reads it.
 */
package com.quadevan.app.data.communicationData.core.network.api

import com.quadevan.app.data.selectNumberData.network.dto.availableNumbersDto.PhoneNumber
import com.quadevan.app.utils.model.NetworkResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Block-list endpoints (missing from the tree; written from its only caller,
 * CommunicationRepository.blockContact, and built by SwitchingProvider id 18 from the primary
 * Retrofit). The token goes in the Authorization header as stored, the device id (UNIQUE_ID) in the
 * path like hidecalls/hidevoicemail, and the number as a PhoneNumber body whose phone_number holds
 * the digits without a leading "1". Both return the raw Response so the caller can check
 * isSuccessful and read a NetworkResponse "failure" from the error body.
 */
interface CommunicationApi {

    /**
     * All three arguments are non-null, so a token, device id and number are always sent.
     */
    @Headers("Content-Type: application/json")
    @POST("/blocknumber/{mac_address}")
    suspend fun blockContact(
        @Header("Authorization") token: String,
        @Path("mac_address") macAddress: String,
        @Body phoneNumber: PhoneNumber,
    ): Response<NetworkResponse>

    /**
     * Takes exactly the arguments of blockContact, so one PhoneNumber value can be reused for
     * both.
     */
    @Headers("Content-Type: application/json")
    @POST("/unblocknumber/{mac_address}")
    suspend fun unblockContact(
        @Header("Authorization") token: String,
        @Path("mac_address") macAddress: String,
        @Body phoneNumber: PhoneNumber,
    ): Response<NetworkResponse>
}

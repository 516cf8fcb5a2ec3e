package com.quadevan.app.data.userInfoData.network.api

import com.quadevan.app.data.userInfoData.network.api.dto.UserInfoDto
import com.quadevan.app.data.userInfoData.network.api.dto.subscription.UserActiveSubscriptionDto
import com.quadevan.app.data.userInfoData.network.api.model.FcmModel
import com.quadevan.app.data.userInfoData.network.api.model.UserLoginInfo
import com.quadevan.app.data.userInfoData.network.api.model.UserSignUpInfo
import com.quadevan.app.utils.model.NetworkResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit endpoints for the user account and device registration; each method is a suspend
 * function.
 */
interface UserInfoApi {
    @Headers("Content-Type: application/json")
    @POST("user/signin/")
    suspend fun userLogin(@Body userLoginInfo: UserLoginInfo): UserInfoDto

    @Headers("Content-Type: application/json")
    @POST("user/newsignup/")
    suspend fun userSignup(@Body userSignUpInfo: UserSignUpInfo?): UserInfoDto

    /**
     * The leading slash makes this path resolve from the host root, while the other paths are
     * relative and resolve against the base URL's path.
     */
    @Headers("Content-Type: application/json")
    @POST("/googleverifyidtoken/{token}")
    suspend fun googleVerificationAccount(@Path("token") token: String?, @Query("mac_address") macAddress: String?): UserInfoDto

    /**
     * Token and MAC address are both NotNull here, while the subscription call below accepts nulls
     * for the same pair.
     */
    @GET("user/profile/")
    suspend fun profileForUser(@Header("Authorization") token: String, @Query("mac_address") macAddress: String): UserInfoDto

    @GET("subscription/active/")
    suspend fun fetchActiveSubscriptions(@Header("Authorization") token: String?, @Query("mac_address") macAddress: String?): UserActiveSubscriptionDto

    @Headers("Content-Type: application/json")
    @POST("fcm/devices/")
    suspend fun postFcm(@Header("Authorization") authToken: String, @Body fcmModel: FcmModel): NetworkResponse

    @Headers("Content-Type: application/json")
    @PUT("fcm/devices/{id}/")
    suspend fun updateFcm(@Header("Authorization") authToken: String, @Path("id") id: String, @Body fcmModel: FcmModel): NetworkResponse

    /**
     * The path variable is named mac_id rather than id, unlike updateFcm; the value sent fills the
     * {mac_id} segment.
     */
    @DELETE("fcm/devices/{mac_id}/")
    suspend fun deleteFcm(@Header("Authorization") authToken: String, @Path("mac_id") macId: String)
}

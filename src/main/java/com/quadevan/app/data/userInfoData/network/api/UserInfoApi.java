/*
 * Declares the Retrofit endpoints for sign-in and sign-up, Google token verification, profile and
 * active-subscription lookup, and creating, updating and deleting a device's FCM record. Each
 * method ends with a Kotlin Continuation, so Retrofit treats it as a suspend call. The Object
 * return is the coroutine result slot, and the Continuation's type argument is the decoded
 * response. Calls made after sign-in carry the token in the Authorization header, and most of them
 * also pass mac_address as a query parameter.
 */
package com.quadevan.app.data.userInfoData.network.api;

import com.quadevan.app.data.userInfoData.network.api.dto.UserInfoDto;
import com.quadevan.app.data.userInfoData.network.api.dto.subscription.UserActiveSubscriptionDto;
import com.quadevan.app.data.userInfoData.network.api.model.FcmModel;
import com.quadevan.app.data.userInfoData.network.api.model.UserLoginInfo;
import com.quadevan.app.data.userInfoData.network.api.model.UserSignUpInfo;
import com.quadevan.app.utils.model.NetworkResponse;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserInfoApi {

    @Headers("Content-Type: application/json")
    @POST("user/signin/")
    @Nullable
    Object  userLogin(@Body @NotNull UserLoginInfo userLoginInfo, @NotNull Continuation<? super UserInfoDto> continuation);

    @Headers("Content-Type: application/json")
    @POST("user/newsignup/")
    @Nullable
    Object userSignup(@Body @Nullable UserSignUpInfo userSignUpInfo, @NotNull Continuation<? super UserInfoDto> continuation);

    /**
     * The leading slash makes this path resolve from the host root and drop any path segment of
     * the base URL, unlike the relative paths of the other endpoints.
     */
    @Headers("Content-Type: application/json")
    @POST("/googleverifyidtoken/{token}")
    @Nullable
    Object googleVerificationAccount(@Path("token") @Nullable String token,@Query("mac_address") @Nullable String macAddress, @NotNull Continuation<? super UserInfoDto> continuation);

    @GET("user/profile/")
    @Nullable
    Object profileForUser(@Header("Authorization") @NotNull String token, @Query("mac_address") @NotNull String macAddress, @NotNull Continuation<? super UserInfoDto> continuation);

    @GET("subscription/active/")
    @Nullable
    Object fetchActiveSubscriptions(@Header("Authorization") @Nullable String token, @Query("mac_address") @Nullable String macAddress, @NotNull Continuation<? super UserActiveSubscriptionDto> continuation);

    @Headers("Content-Type: application/json")
    @POST("fcm/devices/")
    @Nullable
    Object postFcm(@Header("Authorization") @NotNull String authToken, @Body @NotNull FcmModel fcmModel, @NotNull Continuation<? super NetworkResponse> continuation);

    /**
     * Updates the record whose id is in the path, while deleteFcm below addresses a record by
     * mac_id instead.
     */
    @Headers("Content-Type: application/json")
    @PUT("fcm/devices/{id}/")
    @Nullable
    Object updateFcm(@Header("Authorization") @NotNull String authToken,@Path("id") @NotNull String id, @Body @NotNull FcmModel fcmModel, @NotNull Continuation<? super NetworkResponse> continuation);

    /**
     * Resolves to Unit, so no response body is decoded; finishing without an exception is the only
     * result.
     */
    @DELETE("fcm/devices/{mac_id}/")
    @Nullable
    Object deleteFcm(@Header("Authorization") @NotNull String authToken, @Path("mac_id") @NotNull String macId, @NotNull Continuation<? super Unit> continuation);
}

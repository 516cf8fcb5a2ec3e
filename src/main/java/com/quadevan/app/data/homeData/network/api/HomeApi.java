/*
 * Declares Retrofit HTTP calls that fetch a phone number, a balance and the credit plans, switch
 * do-not-disturb on or off, and post a purchase. Five of the six send an Authorization header, and
 * four also add a mac_address query parameter. Each call returns Object and takes, as its last
 * parameter, a continuation typed with the DTO it produces.
 */
package com.quadevan.app.data.homeData.network.api;

import com.quadevan.app.data.homeData.network.api.dto.credits.CreditsDto;
import com.quadevan.app.data.homeData.network.api.dto.credits.CreditsPlansDto;
import com.quadevan.app.data.homeData.network.api.dto.doNotDisturb.DoNotDisturbDto;
import com.quadevan.app.data.homeData.network.api.dto.phoneNumber.PhoneNumberDto;
import com.quadevan.app.data.homeData.network.api.model.PurchaseCreditParam;
import com.quadevan.app.data.homeData.network.api.model.PurchaseResponse;

import coroutine.Continuation2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HomeApi {

    /**
     * This is the only path here without a leading slash, so Retrofit resolves it under the base
     * URL's path instead of from the host root. A null authorization or macAddress is left out of
     * the request.
     */
    @GET("getphonenumber")
    @Nullable
    Object getPhoneNumber(@Header("Authorization") @Nullable String authorization, @Query("mac_address") @Nullable String macAddress, @NotNull Continuation2<? super PhoneNumberDto> continuation);

    @GET("/getbalance")
    @Nullable
    Object getBalance(@Header("Authorization") @Nullable String authorization, @Query("mac_address") @Nullable String macAddress, @NotNull Continuation2<? super CreditsDto> continuation);

    /**
     * Sends no header or query at all.
     */
    @GET("/getcredits")
    @Nullable
    Object getCreditsPlans(@NotNull Continuation2<? super CreditsPlansDto> continuation);

    @GET("/enabledonotdisturb")
    @Nullable
    Object enableDoNotDisturb(@Header("Authorization") @Nullable String authorization, @Query("mac_address") @Nullable String macAddress, @NotNull Continuation2<? super DoNotDisturbDto> continuation);

    @GET(" /disabledonotdisturb")
    @Nullable
    Object disableDoNotDisturb(@Header("Authorization") @Nullable String authorization, @Query("mac_address") @Nullable String macAddress, @NotNull Continuation2<? super DoNotDisturbDto> continuation);

    /**
     * The purchase details travel as a JSON body rather than as a query, and no mac_address is
     * sent.
     */
    @Headers({"Content-Type: application/json"})
    @POST("/purchase")
    @Nullable
    Object purchase(@Header("Authorization") @Nullable String authorization, @Body @Nullable PurchaseCreditParam purchaseCreditParam, @NotNull Continuation2<? super PurchaseResponse> continuation);
}

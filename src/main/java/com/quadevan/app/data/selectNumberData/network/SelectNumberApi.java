/*
 * Declares the HTTP calls for finding, paying for and buying a phone number and its subscription,
 * as Retrofit suspend functions. The trailing Continuation parameter on each method is the
 * coroutine callback that Kotlin adds, so callers await the parsed result instead of getting a
 * Call. The lookups are GET requests, while the payment, subscription and purchase calls send a
 * JSON body with an Authorization header. Paths starting with "/" resolve from the host root, and
 * the others are appended to the base URL's path, so a base URL with a path affects the two groups
 * differently.
 */
package com.quadevan.app.data.selectNumberData.network;

import com.quadevan.app.data.homeData.network.api.model.StripePayment;
import com.quadevan.app.data.selectNumberData.network.dto.areaCodeDtos.AreaCodesList;
import com.quadevan.app.data.selectNumberData.network.dto.availableNumbersDto.AvailableNumbersDto;
import com.quadevan.app.data.selectNumberData.network.model.BuySubscription;
import com.quadevan.app.data.selectNumberData.network.model.GoogleSubPurchase;
import com.quadevan.app.data.selectNumberData.network.model.PhoneNumberInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SelectNumberApi {

    /**
     * A null token or deviceID drops that header or query parameter from the request, but a null
     * code cannot fill the path segment and Retrofit rejects the call.
     */
    @GET("/searchphonesavailable/{area_code}")
    @Nullable
    Object getAvailablePhoneNumbers(
        @Header("Authorization") @Nullable String token,
        @Path("area_code") @Nullable String code,
        @Query("mac_address") @Nullable String deviceID,
        @NotNull Continuation<? super AvailableNumbersDto> $completion
    );

    /**
     * Only this call wraps its body in Response, so a non-2xx status reaches the caller to
     * inspect; the other calls throw an HttpException instead.
     */
    @GET("/getusnpa")
    @Nullable
    Object getStateAndCodes(@NotNull Continuation<? super Response<AreaCodesList>> $completion);

    @Headers("Content-Type: application/json")
    @PUT("user/profile/more/")
    @Nullable
    Object updatePayment(
        @Header("Authorization") @NotNull String token,
        @Body @NotNull StripePayment updateModel,
        @NotNull Continuation<? super Unit> $completion
    );

    @Headers("Content-Type: application/json")
    @POST("subscription/")
    @Nullable
    Object buySubscription(
        @Header("Authorization") @Nullable String token,
        @Body @NotNull BuySubscription buyModel,
        @NotNull Continuation<? super Unit> $completion
    );

    @Headers("Content-Type: application/json")
    @POST("googlesubscriptions/")
    @Nullable
    Object googleSubscription(
        @Header("Authorization") @Nullable String token,
        @Body @NotNull GoogleSubPurchase purchaseData,
        @NotNull Continuation<? super GoogleSubPurchase> $completion
    );

    /**
     * The number is URL-encoded into the path, and the same PhoneNumberInfo type serves as both
     * the request body and the parsed reply.
     */
    @Headers("Content-Type: application/json")
    @POST("phones/purchase/{phone_number}")
    @Nullable
    Object purchasePhone(
        @Header("Authorization") @Nullable String token,
        @Body @NotNull PhoneNumberInfo purchaseData,
        @Path("phone_number") @NotNull String phoneNumber,
        @NotNull Continuation<? super PhoneNumberInfo> $completion
    );
}

/*
 * Declares the Retrofit endpoints for voicemail logs. Each method takes the Authorization header
 * value and ends with a Continuation, so it is called as a Kotlin suspend function that resolves
 * to either the decoded body or the raw Response. The paths have no leading slash, so they are
 * appended to the path of the client's base URL.
 */
package com.quadevan.app.data.communicationData.voiceMailsData.network.api;

import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity;
import com.quadevan.app.data.communicationData.voiceMailsData.network.dto.VoiceMailDto;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VoicemailsApi {
    /**
     * Returns the whole voicemail log for the device named by the mac_address query parameter,
     * decoded into a VoiceMailDto list.
     */
    @GET("vmlog")
    Object getVoicemails(
            @Header("Authorization") String token,
            @Query("mac_address") String macAddress,
            Continuation<? super VoiceMailDto> continuation
    );


    @GET("newvmlog")
    Object getNewVoicemails(
            @Header("Authorization") String token,
            @Query("mac_address") String macAddress,
            Continuation<? super VoiceMailDto> continuation
    );

    /**
     * The from and to values are written into the path as given, producing for example
     * vmlog/A/to/B/ with the trailing slash kept.
     */
    @GET("vmlog/{from}/to/{to}/")
    Object getLatestVoicemails(
            @Header("Authorization") String token,
            @Path("from") String from,
            @Path("to") String to,
            @Query("mac_address") String macAddress,
            Continuation<? super VoiceMailDto> continuation
    );


    /**
     * Sends the entity as a JSON body, with the MAC address in the path rather than the query. The
     * raw Response is returned so callers can inspect the status code.
     */
    @POST("hidevoicemail/{mac_address}")
    @Headers("Content-Type: application/json")
    Object hideVoicemail(
            @Header("Authorization") String token,
            @Path("mac_address") String macAddress,
            @Body VoicemailsEntity entity,
            Continuation<? super Response<ResponseBody>> continuation
    );



    /**
     * Returns the raw Response so the audio bytes can be read from the ResponseBody stream instead
     * of being decoded as JSON.
     */
    @GET("getvm/{mp3_file}")
    Object downloadVM(
            @Header("Authorization") String token,
            @Path("mp3_file") String mp3File,
            @Query("mac_address") String macAddress,
            Continuation<? super Response<ResponseBody>> continuation
    );




}

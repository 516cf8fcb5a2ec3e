/*
 * Declares the chat endpoints as Retrofit suspend calls for reading history, sending SMS as JSON
 * or MMS as multipart, hiding a message and deleting a chat. Every call carries the token in the
 * Authorization header and names the device by mac_address. The write calls put mac_address in the
 * path, while the reads and deletion send it as a query parameter. Sends and reads return a
 * ListOfChatsDto, while hide and delete return the generic NetworkResponse. In hideMessage and
 * sendMms a null header or form part is left out by Retrofit, and a null body makes Retrofit throw
 * before sending.
 */
package com.quadevan.app.data.communicationData.chatsData.network.api

import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage
import com.quadevan.app.data.communicationData.chatsData.network.dto.ListOfChatsDto
import com.quadevan.app.data.communicationData.chatsData.network.model.MessageToSend
import com.quadevan.app.utils.model.NetworkResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * ChatApi provides methods to interact with the chat server.
 */
interface ChatApi {
    /**
     * Both path and body are nullable here; a null mac leaves the path segment unfilled and
     * Retrofit rejects the call.
     */
    @Headers("Content-Type: application/json")
    @POST("hidemessages/{mac_address}")
    suspend fun hideMessage(@Header("Authorization") auth: String?, @Path("mac_address") mac: String?, @Body chatsItem: ChatMessage?): NetworkResponse

    /**
     * Returns only messages not yet fetched; getAllChats returns the full history for the same
     * device key.
     */
    @GET("/getnewchatmessages")
    suspend fun getNewAllChats(@Header("Authorization") authorization: String, @Query("mac_address") uniqueId: String): ListOfChatsDto

    /**
     * Plain-text send; the body is serialized as JSON, matching the explicit Content-Type header.
     */
    @Headers("Content-Type: application/json")
    @POST("/sendoutsms/{mac_address}")
    suspend fun sendMessage(@Header("Authorization") authorization: String, @Path("mac_address") mac: String, @Body chatsItem: MessageToSend): ListOfChatsDto

    /**
     * Takes the same Authorization header and mac_address query as getNewAllChats and returns the
     * same ListOfChatsDto, so one parser serves both; only the path differs.
     */
    @GET("/getallchatmessages")
    suspend fun getAllChats(@Header("Authorization") authorization: String, @Query("mac_address") uniqueId: String): ListOfChatsDto

    /**
     * Multipart upload; "to" and "txt" go as separate form parts alongside the file part.
     */
    @Multipart
    @POST("/sendoutmms/{mac_address}")
    suspend fun sendMms(@Header("Authorization") auth: String?, @Path("mac_address") mac: String?, @Part("to") to: String?, @Part("txt") msg: String?, @Part multipartBody: MultipartBody.Part?): ListOfChatsDto

    /**
     * Deletion is issued as a GET with the chat id in the path and the device key as a query
     * parameter.
     */
    @GET("/deletechat/{chat_id}")
    suspend fun deleteChats(@Header("Authorization") authorization: String, @Path("chat_id") chatId: String, @Query("mac_address") mac: String): NetworkResponse
}

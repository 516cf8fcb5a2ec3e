/*
 * Declares the Retrofit endpoints for chat messages: fetching all or only new messages for a MAC
 * address, sending SMS and MMS, hiding a message and deleting a chat. Every method takes an
 * Authorization header value and ends with a continuation parameter whose type argument gives the
 * parsed response, either the chat list DTO or a NetworkResponse. Retrofit builds the
 * implementation, so the annotations alone define the HTTP method, path and body of each request.
 */
package com.quadevan.app.data.communicationData.chatsData.network.api;

/**
 * ChatApi provides methods to interact with the chat server.
 */
public abstract interface ChatApi {

    /**
     * Posts the ChatMessage entity as the JSON body. Unlike the other endpoints, this path has no
     * leading slash, so Retrofit resolves it against the base URL's path instead of the host root;
     * a null mac makes Retrofit reject the call because path values may not be null.
     */
    @org.jetbrains.annotations.Nullable()
    @retrofit2.http.Headers(value = {"Content-Type: application/json"})
    @retrofit2.http.POST(value = "hidemessages/{mac_address}")
    public abstract java.lang.Object hideMessage(@org.jetbrains.annotations.Nullable()
    @retrofit2.http.Header(value = "Authorization")
    java.lang.String auth, @org.jetbrains.annotations.Nullable()
    @retrofit2.http.Path(value = "mac_address")
    java.lang.String mac, @org.jetbrains.annotations.Nullable()
    @retrofit2.http.Body()
    com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage chatsItem, @org.jetbrains.annotations.NotNull()
    app.coroutines.Continuation2<? super com.quadevan.app.utils.model.NetworkResponse> $completion);

    /**
     * Returns only new messages, whereas getAllChats with the same query parameter returns the
     * full history; both send the MAC address in the query string rather than the path.
     */
    @org.jetbrains.annotations.Nullable()
    @retrofit2.http.GET(value = "/getnewchatmessages")
    public abstract java.lang.Object getNewAllChats(@org.jetbrains.annotations.NotNull()
    @retrofit2.http.Header(value = "Authorization")
    java.lang.String authorization, @org.jetbrains.annotations.NotNull()
    @retrofit2.http.Query(value = "mac_address")
    java.lang.String mac, @org.jetbrains.annotations.NotNull()
    app.coroutines.Continuation2<? super com.quadevan.app.data.communicationData.chatsData.network.dto.ListOfChatsDto> $completion);

    /**
     * Sends a MessageToSend body and gets back a chat list rather than a plain status response.
     */
    @org.jetbrains.annotations.Nullable()
    @retrofit2.http.Headers(value = {"Content-Type: application/json"})
    @retrofit2.http.POST(value = "/sendoutsms/{mac_address}")
    public abstract java.lang.Object sendMessage(@org.jetbrains.annotations.NotNull()
    @retrofit2.http.Header(value = "Authorization")
    java.lang.String authorization, @org.jetbrains.annotations.NotNull()
    @retrofit2.http.Path(value = "mac_address")
    java.lang.String mac, @org.jetbrains.annotations.NotNull()
    @retrofit2.http.Body()
    com.quadevan.app.data.communicationData.chatsData.network.model.MessageToSend chatsItem, @org.jetbrains.annotations.NotNull()
    app.coroutines.Continuation2<? super com.quadevan.app.data.communicationData.chatsData.network.dto.ListOfChatsDto> $completion);

    @org.jetbrains.annotations.Nullable()
    @retrofit2.http.GET(value = "/getallchatmessages")
    public abstract java.lang.Object getAllChats(@org.jetbrains.annotations.NotNull()
    @retrofit2.http.Header(value = "Authorization")
    java.lang.String authorization, @org.jetbrains.annotations.NotNull()
    @retrofit2.http.Query(value = "mac_address")
    java.lang.String mac, @org.jetbrains.annotations.NotNull()
    app.coroutines.Continuation2<? super com.quadevan.app.data.communicationData.chatsData.network.dto.ListOfChatsDto> $completion);

    /**
     * Multipart upload: to and txt go as plain named parts, while the unnamed Part takes its name
     * and content from the MultipartBody.Part itself, as Retrofit requires for that type. Null
     * header or part values are left out of the request.
     */
    @org.jetbrains.annotations.Nullable()
    @retrofit2.http.Multipart()
    @retrofit2.http.POST(value = "/sendoutmms/{mac_address}")
    public abstract java.lang.Object sendMms(@org.jetbrains.annotations.Nullable()
    @retrofit2.http.Header(value = "Authorization")
    java.lang.String auth, @org.jetbrains.annotations.Nullable()
    @retrofit2.http.Path(value = "mac_address")
    java.lang.String mac, @org.jetbrains.annotations.Nullable()
    @retrofit2.http.Part(value = "to")
    java.lang.String to, @org.jetbrains.annotations.Nullable()
    @retrofit2.http.Part(value = "txt")
    java.lang.String msg, @org.jetbrains.annotations.Nullable()
    @retrofit2.http.Part()
    okhttp3.MultipartBody.Part multipartBody, @org.jetbrains.annotations.NotNull()
    app.coroutines.Continuation2<? super com.quadevan.app.data.communicationData.chatsData.network.dto.ListOfChatsDto> $completion);

    /**
     * Uses GET, with the chat id substituted into the path and the MAC address sent as a query
     * parameter.
     */
    @org.jetbrains.annotations.Nullable()
    @retrofit2.http.GET(value = "/deletechat/{chat_id}")
    public abstract java.lang.Object deleteChats(@org.jetbrains.annotations.NotNull()
    @retrofit2.http.Header(value = "Authorization")
    java.lang.String authorization, @org.jetbrains.annotations.NotNull()
    @retrofit2.http.Path(value = "chat_id")
    java.lang.String chatId, @org.jetbrains.annotations.NotNull()
    @retrofit2.http.Query(value = "mac_address")
    java.lang.String mac, @org.jetbrains.annotations.NotNull()
    app.coroutines.Continuation2<? super com.quadevan.app.utils.model.NetworkResponse> $completion);
}

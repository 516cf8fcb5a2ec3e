package com.quadevan.app.data.communicationData.chatsData.repository

import android.content.Context
import android.net.Uri
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage
import com.quadevan.app.data.communicationData.chatsData.local.model.MessageStatus
import com.quadevan.app.utils.model.NetworkResources
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.HttpException

class MessagingRepositoryImpl {
    fun sendMms(
        initialMessage: ChatMessage,
        imageUri: Uri?,
        to: String,
        txt: String,
    ): Flow<NetworkResources<ChatMessage>> = flow {
        // The placeholder keeps the caller's messageId, so the catch blocks can mark this same row
        // FAILED by initialMessage.messageId.
        val pendingLocalMessage = initialMessage.copy(status = MessageStatus.SENDING)
        chatDao.insertMessage(pendingLocalMessage)
        // The pending row is emitted before any network work so the caller can show the message
        // while the upload runs.
        emit(NetworkResources.Success(data = pendingLocalMessage))
        emit(NetworkResources.Loading())
        try {
            val token = userInfoDao.getUserToken()
            val prefs = context.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
            // The id is created once and then reused: only a missing value makes a new UUID, which
            // is stored for later sends.
            val unique_id = prefs.getString("UNIQUE_ID", null) ?: UUID.randomUUID().toString().also {
                prefs.edit().putString("UNIQUE_ID", it).apply()
            }
            // A null imageUri, or a Uri that gives no file, sends the request with no image part.
            val imagePart = imageUri?.let {
                getFileFromUri(context, it)?.let { file ->
                    val requestBody = file.asRequestBody("image/*".toMediaType())
                    MultipartBody.Part.createFormData("imagefile", file.name, requestBody)
                }
            }
            val response = chatsApi.sendMms(
                token = token,
                unique_id = unique_id,
                to = to,
                txt = txt,
                imageFile = imagePart
            )
           // The server row is matched by text and chatId, so two messages with the same text in
           // one chat resolve to whichever find returns first.
           val mappedResponse = chatsMapper.mapListOfChatsDtoToEntities(response, isSeen = false)
            // Find the new message in the server response
            val serverMessage = mappedResponse.second.find { it.text == txt && it.chatId == initialMessage.chatId}
               ?: return@flow

            // The placeholder is replaced with the server's id, media fields and sent value, while
            // keeping the local image path for display.
            val sentMessage = pendingLocalMessage.copy(
                messageId = serverMessage.messageId,
                mediaType = serverMessage.mediaType,
                mediaUrl = serverMessage.mediaUrl,
                localMediaPath = imageUri?.path,
                sent = serverMessage.sent,
                status = MessageStatus.SENT
            )

                // Remove pending message, insert sent message (with local image path)
                chatDao.deleteMessageById(pendingLocalMessage.messageId)
                chatDao.insertMessage(sentMessage)


            // Loading is switched off before every final Success or Error, so observers see one
            // end state after it.
            emit(NetworkResources.Loading(isLoading = false))
            emit(NetworkResources.Success(data = sentMessage))
        } catch (e: HttpException) {
            chatDao.updateMessageStatus(initialMessage.messageId, MessageStatus.FAILED)
            emit(NetworkResources.Loading(isLoading = false))
            emit(NetworkResources.Error("HTTP error: ${e.message()}"))
        } catch (e: IOException) {
            chatDao.updateMessageStatus(initialMessage.messageId, MessageStatus.FAILED)
            emit(NetworkResources.Loading(isLoading = false))
            emit(NetworkResources.Error("Network error: ${e.message}"))
        } catch (e: Exception) {
            chatDao.updateMessageStatus(initialMessage.messageId, MessageStatus.FAILED)
            emit(NetworkResources.Loading(isLoading = false))
            emit(NetworkResources.Error("Unknown error: ${e.message}"))
        }
    }
}

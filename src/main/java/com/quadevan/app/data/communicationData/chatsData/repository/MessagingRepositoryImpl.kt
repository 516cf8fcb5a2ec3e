/*
 * Connects the chat screens to the server API and the local chat store. Most public operations
 * return a cold Flow of NetworkResources values: Loading(true) first, then Success or Error,
 * usually with Loading(false) just before the outcome. Each server call first reads the user token
 * from UserInfoDao and a per-install id kept in shared preferences. Sync paths map the server DTOs
 * through ChatsMapper into chat items and messages, keep new chats that have a third-party number,
 * insert them, and then re-read the chat list. Send and delete paths change local rows only after
 * the API call returns, except the second sendMms, which stores a pending row first and marks it
 * FAILED on error.
 */
package com.quadevan.app.data.communicationData.chatsData.repository

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import app.billing.ConsentStore
import images.saveBitmapToFile
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.quadevan.app.data.communicationData.chatsData.local.dao.ChatMessagesDao
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage
import com.quadevan.app.data.communicationData.chatsData.local.model.MessageStatus
import com.quadevan.app.data.communicationData.chatsData.mapper.ChatsMapper
import com.quadevan.app.data.communicationData.chatsData.network.api.ChatApi
import com.quadevan.app.data.communicationData.chatsData.network.model.MessageToSend
import com.quadevan.app.data.communicationData.core.local.db.CommunicationDataBase
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao
import com.quadevan.app.utils.model.NetworkResources
import com.quadevan.app.utils.model.NetworkResponse
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import retrofit2.HttpException
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * All operations share chatDao for local state and chatsApi for the server; context supplies
 * shared preferences, the content resolver, and the files and cache directories.
 */
class MessagingRepositoryImpl (
    @ApplicationContext private val context: Context,
    private val userInfoDao: UserInfoDao,
    private val communicationDataBase: CommunicationDataBase,
    private val chatDao: ChatMessagesDao,
    private val chatsApi : ChatApi,
    private var  preferencesHelper: ConsentStore
){
    /**
     * One mapper instance is reused by every sync and send path; the result of
     * mapListOfChatsDtoToEntities has a first part holding chat items and a second part holding
     * messages.
     */
    private val chatsMapper = ChatsMapper()

     /**
      * Emits Loading(true) and, on a confirmed server response, removes the chat row and its
      * messages before emitting Success with the chat id. A success flag that is false or null, a
      * missing token, or any thrown exception instead ends in Loading(false) followed by Error.
      */
     suspend fun deleteChat(chatId: String) = flow {
        emit(NetworkResources.Loading(true))
        try {
            val token = userInfoDao.getUserToken()
            // A missing token is thrown so that the catch below turns it into the same
            // Loading(false)/Error pair as a server failure.
            if (token == null) {
             throw Exception("Token not available")
            }
            val currentUniqueId = getOrCreateUniqueId()
             val response = chatsApi.deleteChats(token, chatId, currentUniqueId)

            
            if (response.success == true) {
                // Local rows are removed only after the server confirmed, so a rejected request
                // leaves the chat and its messages in place.
                chatDao.deleteChatById(chatId)
                chatDao.deleteMessagesByChatId(chatId)
             emit(NetworkResources.Loading(false))
               emit(NetworkResources.Success(chatId))
            } else {
            emit(NetworkResources.Loading(false))
                emit(NetworkResources.Error("Failed to delete chat: ${response.failure}"))
            }
        } catch (e: Exception) {
           emit(NetworkResources.Loading(false))
            emit(NetworkResources.Error(e.message ?: "An error occurred"))
        }
    }
    suspend fun deleteMessage(message: ChatMessage) = flow {
        emit(NetworkResources.Loading(true))
        try {
            val token = userInfoDao.getUserToken()

            if (token == null) {
                throw Exception("Token not available")
            }

            val currentUniqueId = getOrCreateUniqueId()

            // The request body is a fresh ChatMessage that carries only the original messageId;
            // the remaining constructor arguments are empty strings, nulls and fixed flags, with
            // status SENDING.
            val mes = ChatMessage(message.messageId, "", true, null, null, null, false, "", "", MessageStatus.SENDING)
            val response = chatsApi.hideMessage(token, currentUniqueId, mes)


            if (response.success == true) {


                // The local media copy is removed along with the message. A null or empty path is
                // skipped, and so is a path whose file no longer exists.
                if (!message.mediaLocalPath.isNullOrEmpty()) {
                    val file = java.io.File(message.mediaLocalPath ?: "")
                    if (file.exists()) {
                        Log.d(
                            "DeleteImage",
                            "deleteMessage: file exist and now we delete ${message.mediaLocalPath}"
                        )
                        file.delete()
                    }
                }
                chatDao.deleteMessageById(message.messageId)
                emit(NetworkResources.Loading(false))
                emit(NetworkResources.Success(message.messageId.toString()))
            } else {
                emit(NetworkResources.Loading(false))
                emit(NetworkResources.Error("Failed to delete chat: ${response.failure}"))
            }
        } catch (e: Exception) {
            emit(NetworkResources.Loading(false))
            emit(NetworkResources.Error(e.message ?: "An error occurred"))
        }
    }

    /**
     * Encodes to JPEG at quality 80 entirely in memory. The first sendMms wraps the resulting
     * bytes as an image/jpeg multipart part.
     */
    private fun bitmapToByteArray(bitmap: Bitmap): ByteArray {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream) // You can use PNG as well
        return byteArrayOutputStream.toByteArray()
    }
    /**
     * Non-digits are dropped before the length check, so separators do not matter. For example,
     * "1-234-567-8901" gives the digits 12345678901 and becomes "+1 (234) 567-8901". Any other
     * digit count returns the input unchanged, not the stripped digits.
     */
    private fun formatPhoneNumber(number: String): String {
          val digits = number.filter { it.isDigit() }

          return if (digits.length == 11 && digits.startsWith("1")) {

              val areaCode = digits.substring(1, 4)
              val prefix = digits.substring(4, 7)
              val lineNumber = digits.substring(7)

              "+1 ($areaCode) $prefix-$lineNumber"
          } else {

              number
          }
      }

     /**
      * Returns the absolute path of IMG_<imageId>.jpg under filesDir/appImages, so a given imageId
      * always maps to one file. Any exception is logged and yields null.
      */
     suspend fun downloadAndSaveImage(url: String, imageId: String): String? {
          return try {
              val fileName = "IMG_${imageId}.jpg"

              val directory = File(context.filesDir, "appImages")
              if (!directory.exists()) {
                  directory.mkdirs() 
              }
              
              val destinationFile = File(directory, fileName)


              // An existing file is returned as is, without a network fetch, so a repeated call
              // for the same imageId costs only a file check.
              if (destinationFile.exists()) {
                  return destinationFile.absolutePath
              }


              // submit().get() blocks the calling thread until Glide delivers the bitmap. Glide
              // refuses to block on the main thread, and the catch below turns that refusal into a
              // null result.
              val bitmap = Glide.with(context)
                  .asBitmap()
                  .load(url)
                  .submit()
                  .get()


              // A null result from saveBitmapToFile makes the whole call return null.
              val savedImagePath = saveBitmapToFile(bitmap, destinationFile)


              savedImagePath?.absolutePath
          } catch (e: Exception) {
              e.printStackTrace()
              Log.e("DownloadImage", "Failed to download or save image: ${e.message}")
              null
          }
      }
      /**
       * Decodes the full-size image from the content resolver. If the URI cannot be opened, the
       * stream is null and decodeStream returns null. Any exception is logged and also yields
       * null, and in that case the first sendMms sends no image part.
       */
      private fun getBitmapFromUri(uri: Uri): Bitmap? {
        return try {
            val contentResolver: ContentResolver = context.contentResolver
            val inputStream: InputStream? = contentResolver.openInputStream(uri)
            val bitmap = BitmapFactory.decodeStream(inputStream)
            inputStream?.close()
            bitmap
        } catch (e: Exception) {
            Log.e("Bitmap", "Error decoding bitmap from Uri: ${e.message}")
            null
        }
    }


     /**
      * Stays open as long as the DAO flow does and emits a Success for each change to the chat. An
      * error from the DAO flow becomes a single Error, after which the flow completes.
      */
     fun getChatInfo(chatId: String) = flow {
          emit(NetworkResources.Loading())
          chatDao.getChatInfo(chatId).collect { chatWithLastMessage ->
              emit(NetworkResources.Success(chatWithLastMessage))
          }
      }.catch { e ->
          emit(NetworkResources.Error(e.message ?: "An error occurred"))
      }

    /**
     * Reads the messages once, unlike getChatInfo: Loading(true) is followed by a single Success,
     * and no Loading(false) is emitted.
     */
    suspend fun getMessagesForChat(chatId: String) = flow {
        emit(NetworkResources.Loading(true))
        val messagesForChat = chatDao.getMessagesForChat(chatId)
        emit(NetworkResources.Success(messagesForChat))
    }.catch { e ->
        emit(NetworkResources.Error(e.message ?: "An error occurred"))
    }

    /**
     * Sends a text message and merges the server's reply into the local store. The response is
     * mapped with isRead true. New chats that are not already stored and have a non-blank number
     * are inserted with the formatted number. Messages for known or newly inserted chats are
     * inserted after those chats are flagged. The first mapped message is marked SENT and
     * returned.
     */
    fun sendMessage(sms: MessageToSend): Flow<NetworkResources<ChatMessage>> = flow {
        emit(NetworkResources.Loading(true))
        try {
            val token = userInfoDao.getUserToken()
            val currentUniqueId = getOrCreateUniqueId()
            // With no token, or (below) an empty response, the flow completes right after
            // Loading(true), with neither Error nor Loading(false).
            if (token == null) return@flow
            // Existing chat ids are snapshotted before the request, so chats created by the reply
            // count as new.
            val chats = chatDao.getChatsWithLastMessage()
            val response = chatsApi.sendMessage(token, currentUniqueId, sms)
            if (response.isEmpty()) return@flow
            val mappedData = chatsMapper.mapListOfChatsDtoToEntities(response, true)
            val newMes = mappedData.second
            val existingChatIds = chats.map { it.chatItem.chatId }.toSet()
            val newChatItems = mappedData.first.filter { chatItem ->
                !existingChatIds.contains(chatItem.chatId)
            }.filter {
                it.thirdPartyNumber.isNotBlank()
            }.map {
                it.copy(thirdPartyNumber = it.formatThirdPartyNumber)
            }
            val filteredNewMes = newMes.filter { mes ->
                mes.chatId in existingChatIds || newChatItems.any { it.chatId == mes.chatId }
            }
            if (filteredNewMes.isNotEmpty()) {
                // Chats receiving a reply get the flag value true here, whereas both sync paths
                // pass seen = false.
                chatDao.updateNewChatsSeen(filteredNewMes.map { it.chatId }.toSet(), true)
            }
            if (newChatItems.isNotEmpty()) {
                chatDao.insertChatItems(newChatItems)
            }
            // If no message belongs to a known or new chat, all mapped messages are inserted
            // anyway, including those whose chat was filtered out for a blank number.
            if (filteredNewMes.isNotEmpty()) {
                chatDao.insertChatMessages(filteredNewMes)
            } else {
                chatDao.insertChatMessages(newMes)
            }
            // Only the messageId of sentMessage is used. Success carries newMes[0] with the status
            // that came from mapping, not SENT.
            val sentMessage = newMes[0].copy(status = MessageStatus.SENT)
            chatDao.updateMessageStatus(sentMessage.messageId, MessageStatus.SENT)
            emit(NetworkResources.Loading(false))
            emit(NetworkResources.Success(newMes[0]))
        } catch (e: HttpException) {
            emit(NetworkResources.Loading(false))
            emit(NetworkResources.Error("Error: ${e.message()}"))
        } catch (e: IOException) {
            emit(NetworkResources.Loading(false))
            emit(NetworkResources.Error("Network error. Please check your internet connection."))
        }
    }

    /**
     * Unlike sendMessage, this ignores the server reply. The already-stored initialMessage is
     * marked SENT and returned with that status. Any failure, including a missing token, emits
     * Loading(false) and then Error, and leaves the stored status untouched.
     */
    fun sendMessageFromChatScreen(sms: MessageToSend, initialMessage: ChatMessage) = flow {
        emit(NetworkResources.Loading(true))
        try {
            val token = userInfoDao.getUserToken() ?: throw Exception("Token not available")
            val currentUniqueId = getOrCreateUniqueId()
            chatsApi.sendMessage(token, currentUniqueId, sms)
            chatDao.updateMessageStatus(initialMessage.messageId, MessageStatus.SENT)
            emit(NetworkResources.Loading(false))
            emit(NetworkResources.Success(initialMessage.copy(status = MessageStatus.SENT)))
        } catch (e: Exception) {
            emit(NetworkResources.Loading(false))
            emit(NetworkResources.Error(e.message ?: "An error occurred"))
        }
    }

    /**
     * Re-encodes the attachment as JPEG and sends it in form field imagefile, named image.jpg. A
     * null or undecodable attachment sends no image part. The uniqueId argument is passed to the
     * API separately from the install id. The reply is ignored, and initialMessage is marked SENT.
     */
    fun sendMms(uniqueId: String?, phoneNumber: String?, attachment: Uri?, initialMessage: ChatMessage) = flow {
        emit(NetworkResources.Loading(true))
        try {
            val token = userInfoDao.getUserToken() ?: throw Exception("Token not available")
            val currentUniqueId = getOrCreateUniqueId()
            val imageBytes = attachment?.let { getBitmapFromUri(it) }?.let { bitmapToByteArray(it) }
            chatsApi.sendMms(token, currentUniqueId, uniqueId, phoneNumber, imageBytes?.let {
                MultipartBody.Part.createFormData("imagefile", "image.jpg", it.toRequestBody("image/jpeg".toMediaType()))
            })
            chatDao.updateMessageStatus(initialMessage.messageId, MessageStatus.SENT)
            emit(NetworkResources.Loading(false))
            emit(NetworkResources.Success(initialMessage.copy(status = MessageStatus.SENT)))
        } catch (e: Exception) {
            emit(NetworkResources.Loading(false))
            emit(NetworkResources.Error(e.message ?: "An error occurred"))
        }
    }




 /**
  * Full sync, used when nothing is stored yet. If any chats exist locally, they are emitted as one
  * Success and the server is not called; that path emits no Loading(false). Only an empty local
  * store triggers getAllChats.
  */
 suspend fun getChatsWithLatestMessages() = flow {
     emit(NetworkResources.Loading(true))
     val token = userInfoDao.getUserToken()
     val currentUniqueId = getOrCreateUniqueId()

     if (token != null){

         val oldChatsList = chatDao.getChatsWithLastMessage()
         if (oldChatsList.isNotEmpty()){
             emit(NetworkResources.Success(oldChatsList))
             return@flow
         }
         val response = try {
             chatsApi.getAllChats(authorization = token, uniqueId = currentUniqueId)
         } catch (e: HttpException) {
             e.printStackTrace()
             // An HTTP error body is parsed as NetworkResponse to surface the server's failure
             // text. A missing or unparseable body leaves errorResponse null, which falls back to
             // the generic message.
             val errorBody = e.response()?.errorBody()?.string()
             val errorResponse = try {
                 Gson().fromJson(errorBody, NetworkResponse::class.java)
             } catch (ex: Exception) {
                 null
             }
             val errorMessage = errorResponse?.failure ?: "An error occurred!"
             emit(NetworkResources.Error(errorMessage))
             emit(NetworkResources.Loading(false))
             if (oldChatsList.isNotEmpty()) {
                 emit(NetworkResources.Success(oldChatsList))
             }
             return@flow
         } catch (e: IOException) {
             e.printStackTrace()
             val errorMessage = e.message ?: "An error occurred!"
             emit(NetworkResources.Error(errorMessage))
             emit(NetworkResources.Loading(false))
             if (oldChatsList.isNotEmpty()) {
                 emit(NetworkResources.Success(oldChatsList))
             }
             return@flow
         } catch (e: Exception) {
             e.printStackTrace()
             val errorMessage = e.message ?: "An error occurred!"
             emit(NetworkResources.Error(errorMessage))
             emit(NetworkResources.Loading(false))
             if (oldChatsList.isNotEmpty()) {
                 emit(NetworkResources.Success(oldChatsList))
             }
             return@flow
         }

         if (response.isNotEmpty()) {
             // Messages are mapped as read only when local chats already existed.
             val mappedData = chatsMapper.mapListOfChatsDtoToEntities(response, oldChatsList.isNotEmpty())

             val chatItemsToAdd = mappedData.first.filter { chatItem ->
                 oldChatsList.none { it.chatItem.chatId == chatItem.chatId }
             }.filter {
                 it.thirdPartyNumber.isNotBlank()
             }.map {
                 it.copy(thirdPartyNumber = it.formatThirdPartyNumber)
             }

             // A message is kept if its chat already exists locally or is added by this sync. When
             // none match, every mapped message is inserted instead.
             val messagesToAdd = mappedData.second.filter { chatMessage ->
                 oldChatsList.any { it.chatItem.chatId == chatMessage.chatId } || chatItemsToAdd.any { it.chatId == chatMessage.chatId }
             }

             if (messagesToAdd.isNotEmpty()){
                 // Chats that receive messages are flagged with seen = false before the rows are
                 // written.
                 chatDao.updateNewChatsSeen(chatIds = messagesToAdd.map { it.chatId }.toSet(), seen = false)
             }
             if (chatItemsToAdd.isNotEmpty()) {
                 chatDao.insertChatItems(chatItemsToAdd)
             }

             if (messagesToAdd.isNotEmpty()) {
                 chatDao.insertChatMessages(messagesToAdd)
             } // insert messages
             else {
                 chatDao.insertChatMessages(mappedData.second)
             }
             emit(NetworkResources.Loading(false))
             // An Error with an empty message comes between Loading(false) and the fresh Success,
             // so collectors that display Error text see a blank one on every successful sync.
             emit(NetworkResources.Error(""))
             // The chat list is re-read from the DAO, so Success reflects the merged rows rather
             // than just the server response.
             emit(NetworkResources.Success(chatDao.getChatsWithLastMessage()))
         } else {
             emit(NetworkResources.Loading(false))
             if (oldChatsList.isNotEmpty()) {
                 emit(NetworkResources.Success(oldChatsList))
             }
         }
     }else{
         // Without a token, no request is made and the flow emits Loading(false) followed by
         // Error("Local error!").
         emit(NetworkResources.Loading(false))
         emit(NetworkResources.Error("Local error!"))
     }
 }

     /**
      * Incremental sync. Stored chats are emitted at once when present, and then the server is
      * queried anyway: getAllChats for an empty store, getNewAllChats otherwise. The response is
      * merged exactly as in getChatsWithLatestMessages, so a collector may receive two Success
      * values, the old list and then the merged one.
      */
     suspend fun getNewChatsWithLatestMessages() = flow {
         emit(NetworkResources.Loading(true))
         val token = userInfoDao.getUserToken()
         val currentUniqueId = getOrCreateUniqueId()
         if (token != null){

             val oldChatsList = chatDao.getChatsWithLastMessage()
             if (oldChatsList.isNotEmpty()){
                 emit(NetworkResources.Success(oldChatsList))
             }
             val response = try {
                 if(oldChatsList.isEmpty()){
                     chatsApi.getAllChats(authorization = token, uniqueId = currentUniqueId)
                 }else{
                     
                     chatsApi.getNewAllChats(authorization = token, uniqueId = currentUniqueId)
                 }
             } catch (e: HttpException) {
                 e.printStackTrace()
                 val errorBody = e.response()?.errorBody()?.string()
                 val errorResponse = try {
                     Gson().fromJson(errorBody, NetworkResponse::class.java)
                 } catch (ex: Exception) { 
                         null
                     }
                 val errorMessage = errorResponse?.failure ?: "An error occurred!"
                 emit(NetworkResources.Error(errorMessage))
                 emit(NetworkResources.Loading(false))
                 // After a failure, the stored list is emitted again after Error and
                 // Loading(false), so the screen ends on the cached chats rather than on the
                 // error.
                 if (oldChatsList.isNotEmpty()) {
                     emit(NetworkResources.Success(oldChatsList))
                 }
                 return@flow
             } catch (e: IOException) {
                 e.printStackTrace()
                 val errorMessage = e.message ?: "An error occurred!"
                 emit(NetworkResources.Error(errorMessage))
                 emit(NetworkResources.Loading(false))
                 if (oldChatsList.isNotEmpty()) {
                     emit(NetworkResources.Success(oldChatsList))
                 }
                 return@flow
             } catch (e: Exception) {
                 e.printStackTrace()
                 val errorMessage = e.message ?: "An error occurred!"
                 emit(NetworkResources.Error(errorMessage))
                 emit(NetworkResources.Loading(false))
                 if (oldChatsList.isNotEmpty()) {
                     emit(NetworkResources.Success(oldChatsList))
                 }
                 return@flow
             }

             if (response.isNotEmpty()) {
                 val mappedData = chatsMapper
                     .mapListOfChatsDtoToEntities(response,oldChatsList.isNotEmpty())
                 

                 val chatItemsToAdd = 
                 mappedData.first.filter { 
                     chatItem -> oldChatsList.none { it.chatItem.chatId == chatItem.chatId }
                 }.filter {
                     it.thirdPartyNumber.isNotBlank()
                 }.map {
                     it.copy(thirdPartyNumber = it.formatThirdPartyNumber)
                 }

                 val messagesToAdd =
                 mappedData.second.filter {
                         chatMessage -> oldChatsList.any { it.chatItem.chatId == chatMessage.chatId } || chatItemsToAdd.any { it.chatId == chatMessage.chatId }
                 }

                 if (messagesToAdd.isNotEmpty()){
                     chatDao.updateNewChatsSeen(chatIds = messagesToAdd.map { it.chatId }.toSet(), seen = false)
                 }
                 if (chatItemsToAdd.isNotEmpty()) {
                     chatDao.insertChatItems(chatItemsToAdd)
                 }
                 
                 if (messagesToAdd.isNotEmpty()) {
                     chatDao.insertChatMessages(messagesToAdd)
                 }
                 else{
                     chatDao.insertChatMessages(mappedData.second)
                 }
                 emit(NetworkResources.Loading(false))
                 emit(NetworkResources.Error(""))
                 emit(NetworkResources.Success(chatDao.getChatsWithLastMessage()))
             } else {
                 emit(NetworkResources.Loading(false))
                 if (oldChatsList.isNotEmpty()) {
                     emit(NetworkResources.Success(oldChatsList))
                 }
             }
         }else{
             emit(NetworkResources.Loading(false))
             emit(NetworkResources.Error("Local error!"))
         }
     }

    /**
     * Only the local flag is changed. Loading(true) sits inside the try, so finally always follows
     * Success or Error with Loading(false).
     */
    suspend fun updateChatSeenStatus(chatIds: String, isSeen: Boolean) = flow {
        try {
            emit(NetworkResources.Loading(true))
            chatDao.updateChatSeen(chatIds, isSeen)
            emit(NetworkResources.Success(chatIds))
        } catch (e: Exception) { emit(NetworkResources.Error(e.message ?: "Error updating chat seen status"))
        } finally {
            emit(NetworkResources.Loading(false))
        }
    }
    /**
     * Returns the id stored under UNIQUE_ID, creating and persisting a random UUID on first use.
     * apply() writes to disk asynchronously, but the preferences object already returns the new
     * value to later calls in this process.
     */
    private fun getOrCreateUniqueId(): String {
        val preferences = context.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
        return preferences.getString("UNIQUE_ID", null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString("UNIQUE_ID", it).apply()
        }
    }
    
    /**
     * A null mediaLocalPath is stored as the text "null", because toString() is called on the
     * nullable value.
     */
    suspend fun updateMessageInDatabase (message: ChatMessage) {
        chatDao.updateMessageImage(message.messageId, message.mediaLocalPath.toString())
    }

    /**
     * Optimistic send. The message is stored and emitted as SENDING, and then the image is copied
     * to a cache file and uploaded. On success, the pending row is replaced by one that carries
     * the server's id and media fields plus the local image path. On any failure, the pending row
     * is marked FAILED.
     */
    fun sendMms(
        initialMessage: ChatMessage,
        imageUri: Uri?,
        to: String,
        txt: String,
    ): Flow<NetworkResources<ChatMessage>> = flow {
        val pendingLocalMessage = initialMessage.copy(status = MessageStatus.SENDING)
        chatDao.insertMessage(pendingLocalMessage)
        emit(NetworkResources.Success(data = pendingLocalMessage))
        // Loading is emitted after the pending Success, so the UI can show the SENDING message
        // while the upload runs.
        emit(NetworkResources.Loading())
        try {
            val token = userInfoDao.getUserToken()
            val prefs = context.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
            // This repeats getOrCreateUniqueId inline, with the same preferences file and key, so
            // both paths resolve to the same install id.
            val unique_id = prefs.getString("UNIQUE_ID", null) ?: UUID.randomUUID().toString().also {
                prefs.edit().putString("UNIQUE_ID", it).apply()
            }
            val imageFile = imageUri?.let { getFileFromUri(context, it) }
            val imagePart = imageFile?.let { file ->
                val requestBody = file.asRequestBody("image/*".toMediaType())
                MultipartBody.Part.createFormData("imagefile", file.name, requestBody)
            }
            val response = chatsApi.sendMms(token, unique_id, to, txt, imagePart)
           // The reply is matched by exact text and chat id. If nothing matches, the flow ends
           // with the row left as SENDING and with no Loading(false) emitted.
           val mappedResponse = chatsMapper.mapListOfChatsDtoToEntities(response, isRead = false)
            // Find the new message in the server response
            val serverMessage = mappedResponse.second.find { it.text == txt && it.chatId == initialMessage.chatId}
               ?: return@flow

            // The copy keeps the pending message's text and chat id. mediaLocalPath points at the
            // cache file that was uploaded, which becomes null when no image was sent.
            val sentMessage = pendingLocalMessage.copy(
                messageId = serverMessage.messageId,
                mediaType = serverMessage.mediaType,
                mediaUrl = serverMessage.mediaUrl,
                mediaLocalPath = imageFile?.absolutePath,
                sent = serverMessage.sent,
                status = MessageStatus.SENT
            )

                // Remove pending message, insert sent message (with local image path)
                chatDao.deleteMessageById(pendingLocalMessage.messageId)
                // Delete-then-insert is used because the row's key changes from the local id to
                // the server's messageId, which an update by id could not do.
                chatDao.insertMessage(sentMessage)


            emit(NetworkResources.Loading(isLoading = false))
            emit(NetworkResources.Success(data = sentMessage))
        } catch (e: HttpException) {
            // The pending row still has initialMessage's id, since the copy only changed status,
            // so this marks the right row FAILED.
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

    /**
     * Copies the content behind [uri] into a cache file for upload; null when it cannot be read.
     */
    private fun getFileFromUri(context: Context, uri: Uri): File? = try {
        // The cache file name uses the current milliseconds so that successive uploads get
        // distinct files, and it always ends in .jpg. A null stream yields null, and use() closes
        // both streams even if the copy throws.
        context.contentResolver.openInputStream(uri)?.use { input ->
            File(context.cacheDir, "mms_${System.currentTimeMillis()}.jpg").also { file ->
                file.outputStream().use { input.copyTo(it) }
            }
        }
    } catch (e: Exception) {
        null
    }
}

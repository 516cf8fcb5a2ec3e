/*
 * Changes whether a phone number is blocked on the server and copies the new state into the local
 * chat, call log and voicemail tables. blockContact returns a cold flow that emits Loading(true),
 * then Success or Error, and finally Loading(false). Along the way it reads the stored user token,
 * normalizes the number, and gets or creates a per-install unique ID in shared preferences. It
 * then calls the block or unblock endpoint. The local tables change only after a successful
 * response.
 */
package com.quadevan.app.data.communicationData.core.repository

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.quadevan.app.data.communicationData.callLogsData.local.dao.CallLogsDao
import com.quadevan.app.data.communicationData.chatsData.local.dao.ChatMessagesDao
import com.quadevan.app.data.communicationData.core.local.db.CommunicationDataBase
import com.quadevan.app.data.communicationData.core.network.api.CommunicationApi
import com.quadevan.app.data.communicationData.voiceMailsData.local.dao.VoicemailsDao
import com.quadevan.app.data.selectNumberData.network.dto.availableNumbersDto.PhoneNumber
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao
import com.quadevan.app.data.userInfoData.local.db.UserInfoDataBase
import com.quadevan.app.utils.model.NetworkResources
import com.quadevan.app.utils.model.NetworkResponse
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.UUID

class CommunicationRepository(
    @ApplicationContext private val context: Context,
    private val communicationApi: CommunicationApi,
    private val userInfoDataBase: UserInfoDataBase,
    private val communicationDataBase: CommunicationDataBase
) {
    private val userInfoDao: UserInfoDao = userInfoDataBase.userInfoDao

    private val callLogsDao: CallLogsDao = communicationDataBase.callLogsDao
    private val chatsDao: ChatMessagesDao = communicationDataBase.chatDao
    private val vmDao: VoicemailsDao = communicationDataBase.voicemailsDao

    /**
     * Keeps digits only, so "+1 (555) 010-2000" becomes "15550102000".
     */
    private fun normalizePhoneNumber(phoneNumber: String): String {
        return phoneNumber.filter { it.isDigit() }
    }

    // isBlocked == 0 blocks the number, any other value unblocks it
    fun blockContact(phoneNumber: String, isBlocked: Int): Flow<NetworkResources<Unit>> = flow {
        emit(NetworkResources.Loading(true))
        try {
            // A missing token throws here, so no request is sent and the outer catch emits Error.
            val token = userInfoDao.getUserToken() ?: throw Exception("Token not available")
            Log.d(
                "TAG",
                "blockContact: ----------------------------------------------------------- $phoneNumber"
            )

            // Normalize phone number
            var normalizedPhone = normalizePhoneNumber(phoneNumber)
            // Drops one leading 1, so "15550102000" becomes "5550102000"; this shortened form is
            // also the key for the local table updates below.
            if (normalizedPhone.startsWith("1")) {
                normalizedPhone = normalizedPhone.substring(1)
            }
            val phoneNumberObj = PhoneNumber("", normalizedPhone, "null")

            val prefs = context.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
            // The ID is created once and persisted, so later block and unblock calls send the same
            // value.
            var uniqueId = prefs.getString("UNIQUE_ID", null)
            if (uniqueId == null) {
                uniqueId = UUID.randomUUID().toString()
                prefs.edit().putString("UNIQUE_ID", uniqueId).apply()
            }

            val response = if (isBlocked == 0) {
                communicationApi.blockContact(token, uniqueId, phoneNumberObj)
            } else {
                communicationApi.unblockContact(token, uniqueId, phoneNumberObj)
            }

            // Chats take a Boolean while call logs and voicemails take 1 or 0; both are true or 1
            // only when isBlocked was 0.
            if (response.isSuccessful) {
                Log.d("blockContact", "blockContact: $normalizedPhone")
                //update chat isBlocked in chats table
               chatsDao.updateChatChatIsBlocked(normalizedPhone, isBlocked == 0)
                //update call logs isBlocked in call logs table
              callLogsDao.updateIsBlocked(normalizedPhone, if (isBlocked == 0) 1 else 0)
                //update voicemail isBlocked in voicemails table
                vmDao.updateIsBlocked(normalizedPhone, if (isBlocked == 0) 1 else 0)
                emit(NetworkResources.Success(Unit))
            } else {
                // This default stays when the error body is empty or cannot be parsed as JSON;
                // otherwise it is replaced by the body's failure field.
                var errorMsg: String? = "Failed to update block status"
                val errorBodyString = response.errorBody()?.string()
                if (!errorBodyString.isNullOrEmpty()) {
                    try {
                        val networkResponse = Gson().fromJson(errorBodyString, NetworkResponse::class.java)
                        errorMsg = networkResponse.failure
                    } catch (e: Exception) {
                        // fallback
                    }
                }
                emit(NetworkResources.Error(errorMsg.toString()))
            }
        } catch (e: Exception) {
            // Failures from the token lookup, the network call or the local updates all end here,
            // and the finally block then clears the loading state in both the success and error
            // paths.
            emit(NetworkResources.Error(e.message ?: "An error occurred"))
        } finally {
            emit(NetworkResources.Loading(false))
        }
    }
}

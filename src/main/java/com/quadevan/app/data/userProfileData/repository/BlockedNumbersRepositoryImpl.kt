package com.quadevan.app.data.userProfileData.repository

import com.quadevan.app.data.userProfileData.local.dao.BlockedNumbersDao
import com.quadevan.app.data.userProfileData.local.model.UserBlockedNumbers
import com.quadevan.app.utils.model.NetworkResources
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class BlockedNumbersRepositoryImpl(
    private val blockedNumbersDao: BlockedNumbersDao
){
    /**
     * Emits Loading(true), then Success or Error, then always Loading(false) from finally, even
     * after an error.
     */
    suspend fun getUniqueBlockedNumbersWithNames(): Flow<NetworkResources<List<UserBlockedNumbers>>> = flow {
        emit(NetworkResources.Loading(true))
        try {
            val uniqueBlockedNumbers = blockedNumbersDao.getBlockedNumbersWithNames()
            emit(NetworkResources.Success(uniqueBlockedNumbers))
        } catch (e: Exception) {
            // A null exception message falls back to a fixed text.
            emit(NetworkResources.Error(e.message ?: "An error occurred"))
        } finally {
            emit(NetworkResources.Loading(false))
        }
    }
}

/*
 * Clears both Room databases and deletes the app image folder, logging whether the folder deletion
 * succeeded.
 */
package com.quadevan.app.data.userInfoData.repository

import android.util.Log

internal class LogoutFromUserProfileCoroutine(
    private val repository: UserRepositoryImpl
) {
    suspend operator fun invoke(): Int {
        // Room's clearAllTables must not run on the main thread.
        repository.userInfoDataBase.clearAllTables()
        repository.userCommunicationDataBase.clearAllTables()
        val deleted = repository.deleteAppImageFolder(repository.context)
        // The returned Int is the one Log.d or Log.e gives back, not a success flag.
        return if (deleted) {
            Log.d("Cleanup", "App image folder deleted successfully")
        } else {
            Log.e("Cleanup", "Failed to delete app image folder or it was already empty")
        }
    }
}

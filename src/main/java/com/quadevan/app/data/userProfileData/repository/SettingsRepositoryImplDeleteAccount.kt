/*
 * Empties every table in both the user-info and communication databases.
 */
package com.quadevan.app.data.userProfileData.repository

internal fun SettingsRepositoryImpl.clearDatabases() {
    userInfoDb.clearAllTables()
    communicationDb.clearAllTables()
}

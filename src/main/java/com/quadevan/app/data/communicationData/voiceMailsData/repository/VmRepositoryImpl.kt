/*
 * Keeps a local voicemail table in step with a remote voicemail API and downloads voicemail audio
 * into the app's external files directory. Each public method returns a cold Flow of
 * NetworkResources that starts with Loading(true) and then emits Loading(false) plus a Success or
 * Error. Server calls pass the user token from UserInfoDao and the per-install id from uniqueId.
 * The three list fetchers share one rule: an empty table triggers a full fetch stored as seen,
 * while later syncs insert only unseen items whose id is not stored yet. Once a token is found,
 * each fetcher ends with the DAO's contents, even after a failure.
 */
package com.quadevan.app.data.communicationData.voiceMailsData.repository

import android.content.Context
import android.util.Log
import com.quadevan.app.data.communicationData.voiceMailsData.local.dao.VoicemailsDao
import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity
import com.quadevan.app.data.communicationData.voiceMailsData.mapper.toEntityList
import com.quadevan.app.data.communicationData.voiceMailsData.network.api.VoicemailsApi
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao
import com.quadevan.app.utils.model.NetworkResources
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * Holds no mutable state of its own; the state shared between calls is the voicemail table, the
 * user token and the stored device id.
 */
class VmRepositoryImpl(
    @ApplicationContext private val context: Context,
    private val userInfoDao: UserInfoDao,
    private val voicemailDao: VoicemailsDao,
    private val voicemailsApi: VoicemailsApi
) {

    /**
     * Builds a new formatter on every call, so concurrent callers never share a SimpleDateFormat
     * instance; the result is a day such as "2024-03-05" in UTC.
     */
    private fun getCurrentDateTime(): String {
        val currentDate = Date()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return dateFormat.format(currentDate)
    }

    /**
     * The first call stores a random UUID under UNIQUE_ID, and every later call returns that same
     * value. apply() writes to disk in the background but updates the in-memory preferences at
     * once, so the next call in the same process already sees the id.
     */
    private fun uniqueId(): String {
        val prefs = context.getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE)
        val savedUUID = prefs.getString("UNIQUE_ID", null)

        return savedUUID ?: run {
            val newUUID = UUID.randomUUID().toString()
            prefs.edit().putString("UNIQUE_ID", newUUID).apply()
            newUUID
        }
    }

    /**
     * Resolves a name under the external files directory and rejects any name that escapes it:
     * "../x.mp3" canonicalizes outside the base, so startsWith fails, while "" or "." resolves to
     * the base itself and is rejected too. Path.startsWith compares whole path components, so
     * "/base2/x" does not count as inside "/base".
     */
    private fun resolveDownloadFile(fileName: String): File {
        val baseDir = context.getExternalFilesDir(null)
        val file = File(baseDir, fileName)
        // When getExternalFilesDir returns null, both the file and the base resolve against the
        // process working directory, so the same containment check still applies.
        val basePath = (baseDir ?: File("")).canonicalFile.toPath()
        val targetPath = file.canonicalFile.toPath()
        if (!targetPath.startsWith(basePath) || targetPath == basePath) {
            throw IOException("Invalid file name: $fileName")
        }
        return file
    }

    /**
     * Overwrites any existing file with the whole body and returns its absolute path. A rejected
     * name throws before the try, so that IOException reaches the caller unwrapped.
     */
    private fun saveDownloadedFile(body: ResponseBody, fileName: String): String {
        val file = resolveDownloadFile(fileName)
        return try {
            body.byteStream().use { inputStream ->
                FileOutputStream(file).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            file.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
            // Copy failures are rethrown with their message prefixed; downloadVoicemail's catch
            // turns either kind into its generic error.
            throw IOException("Failed to save file: ${e.message}")
        }
    }

    /**
     * Writes the same target as saveDownloadedFile but in 4096-byte chunks, logging a running
     * total. It returns null instead of throwing on any IOException, including a rejected name.
     */
    private fun writeResponseBodyToDisk(body: ResponseBody, fileName: String): String? {
        return try {
            val file = resolveDownloadFile(fileName)
            // OkHttp reports -1 when the length is unknown, so the progress log can read
            // "Downloaded 8192 of -1 bytes".
            val fileSize = body.contentLength()
            var downloaded = 0L

            body.byteStream().use { inputStream ->
                Files.newOutputStream(file.toPath()).use { outputStream ->
                    val buffer = ByteArray(4096)
                    var bytesRead: Int

                    // read returns -1 at end of stream; also() stores each chunk size in bytesRead
                    // before the comparison.
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                        downloaded += bytesRead
                        Log.d("DownloadProgress", "Downloaded $downloaded of $fileSize bytes")
                    }
                    outputStream.flush()
                }
            }

            file.absolutePath
        } catch (e: IOException) {
            Log.e("FileDownload", "Failed to write file to disk: ${e.message}")
            null
        }
    }

    /**
     * The server file name is also the local file name, so it passes through resolveDownloadFile's
     * checks before anything is written.
     */
    suspend fun downloadVoicemail(mp3FileName: String): Flow<NetworkResources<String>> = flow {
        emit(NetworkResources.Loading(true))

        try {
            // A missing token throws here and ends in the catch below, so the collector sees only
            // the generic download error.
            val token = userInfoDao.getUserToken() ?: throw Exception("Token not available")
            val deviceId = uniqueId()

            val response = voicemailsApi.downloadVM(
                token,
                mp3FileName,
                deviceId
            )

            if (response.isSuccessful) {
                val body = response.body() ?: return@flow

                val filePath = saveDownloadedFile(body, mp3FileName)

                emit(NetworkResources.Loading(false))
                emit(NetworkResources.Success(filePath))
                // A second Success repeats the same path, so collectors that keep only the latest
                // value still get the real file path.
                emit(NetworkResources.Success(filePath))
            } else {
                val errorBody = response.errorBody()?.string()
                // An error body such as {"message":"Not found"} yields "Not found". An empty body,
                // a body that is not JSON or one with no message key makes getString or the
                // constructor throw JSONException, which gives the default text.
                val errorMessage = try {
                    if (!errorBody.isNullOrEmpty()) {
                        JSONObject(errorBody).getString("message")
                    } else {
                        "Failed to download voicemail"
                    }
                } catch (e: JSONException) {
                    "Failed to download voicemail"
                }

                emit(NetworkResources.Loading(false))
                emit(NetworkResources.Error(errorMessage))
            }
        } catch (e: Exception) {
            emit(NetworkResources.Loading(false))
            emit(NetworkResources.Error("Failed to download voicemail."))
        }
    }


    /**
     * Reads from the local table first and calls the server only when the table is empty, so a
     * non-empty table is returned as is, without a server call.
     */
    suspend fun getVoicemails(): Flow<NetworkResources<List<VoicemailsEntity>>> = flow {
        emit(NetworkResources.Loading(true))
        val token = userInfoDao.getUserToken()
        val id = uniqueId()
        // uniqueId has already run, so the device id exists even when the flow stops here for want
        // of a token.
        if (token == null) return@flow
        try {
            val localVoicemails = voicemailDao.getAllVoicemails()
            if (localVoicemails.isNotEmpty()) {
                emit(NetworkResources.Success(localVoicemails))
            } else {
                val allVoicemails = voicemailsApi.getVoicemails(token, id)

                // Only entries with a non-empty mp3File are kept; an entry whose mp3File is "" is
                // dropped before insert.
                val filteredVoicemails = allVoicemails.toEntityList().filter { entity ->
                    entity.mp3File.length > 0
                }
                // The first full load is stored as seen, so a fresh install starts with no unseen
                // voicemails.
                val markedSeenVoicemails = filteredVoicemails.map { entity ->
                    entity.copy(isSeen = true)
                }
                voicemailDao.insertVoicemails(markedSeenVoicemails)

                emit(NetworkResources.Loading(false))
                // Reads the table back instead of emitting the inserted list, so the result
                // matches what the DAO stores and returns.
                emit(NetworkResources.Success(voicemailDao.getAllVoicemails()))
            }
        } catch (e: Exception) {
            emit(NetworkResources.Loading(false))
            emit(NetworkResources.Error(e.message ?: "Unknown error occurred"))
            // After an Error the cached rows still arrive as a Success, so a screen can show stale
            // data next to the error message.
            emit(NetworkResources.Success(voicemailDao.getAllVoicemails()))
        }
    }

    /**
     * Does an incremental sync by date: the server is asked for the range from the newest stored
     * day up to today's UTC day.
     */
    suspend fun getNewVoicemails(): Flow<NetworkResources<List<VoicemailsEntity>>> = flow {
        emit(NetworkResources.Loading(true))

        val token = userInfoDao.getUserToken()

        val id = uniqueId()

        if (token == null) return@flow

        try {

            val localVoicemails = voicemailDao.getAllVoicemails()

            if (localVoicemails.isEmpty()) {
                val initialVoicemails = voicemailsApi.getVoicemails(token, id)


                val filteredInitialVoicemails = initialVoicemails.toEntityList().filter { entity ->
                    entity.mp3File.length > 0
                }

                val markedSeenInitialVoicemails = filteredInitialVoicemails.map { entity ->
                    entity.copy(isSeen = true)
                }

                voicemailDao.insertVoicemails(markedSeenInitialVoicemails)
                emit(NetworkResources.Loading(false))
            } else {

                // A null latest date sends an empty from value. A stored string that does not
                // match the pattern makes parse throw ParseException, which goes to the catch
                // path.
                val latestInDatabase = voicemailDao.getLatestVoicemailDate()

                // The stored timestamp "2024-03-05 14:22:10" becomes its UTC day, so the server
                // range is whole days and can return items already stored; the id filter below
                // removes those.
                val lastDate = latestInDatabase?.let {
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    dateFormat.parse(it)?.let { parsedDate ->
                        // The stored timestamp is local time; the server's day is the UTC one.
                        val from = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                        from.format(parsedDate)
                    }
                } ?: ""

                // The upper bound is today's date in UTC, the server's time zone.
                val currentDate = getCurrentDateTime()

                val newVoicemails = voicemailsApi.getLatestVoicemails(token, lastDate, currentDate, id)

                // The set is built from the snapshot read before the request, so entries the
                // server returns again for the overlapping day are skipped in constant time.
                val existingIds = localVoicemails.map { it.id }.toSet()

                // New items are stored unseen and stay so until markVoicemailAsSeen sets the flag.
                val filteredNewVoicemails = newVoicemails.toEntityList()
                    .filter { entity ->
                        entity.id !in existingIds && entity.mp3File.length > 0
                    }.map { entity ->
                        entity.copy(isSeen = false)
                    }

                // An empty batch skips the DAO call entirely.
                if (filteredNewVoicemails.isNotEmpty()) voicemailDao.insertVoicemails(filteredNewVoicemails)

                emit(NetworkResources.Loading(false))

            }

            // Both branches fall through to one final read of the table.
            emit(NetworkResources.Success(voicemailDao.getAllVoicemails()))
        } catch (e: Exception) {
            emit(NetworkResources.Loading(false))
            emit(NetworkResources.Error(e.message ?: "Unknown error occurred"))
            emit(NetworkResources.Success(voicemailDao.getAllVoicemails()))
        }
    }


    /**
     * Same flow as getNewVoicemails, but later syncs use the server's new-voicemail endpoint with
     * no date range, and rely only on the id filter to drop items already stored.
     */
    suspend fun getLatestVoicemails(): Flow<NetworkResources<List<VoicemailsEntity>>> = flow {
        emit(NetworkResources.Loading(true))
        val token = userInfoDao.getUserToken()

        val id = uniqueId()

        if (token == null) return@flow
        try {
            val localVoicemails = voicemailDao.getAllVoicemails()

            if (localVoicemails.isEmpty()) {
                val initialVoicemails = voicemailsApi.getVoicemails(token, id)

                val filteredInitialVoicemails = initialVoicemails.toEntityList().filter { entity ->
                    entity.mp3File.length > 0
                }

                val markedSeenInitialVoicemails = filteredInitialVoicemails.map { entity ->
                    entity.copy(isSeen = true)
                }

                voicemailDao.insertVoicemails(markedSeenInitialVoicemails)

                emit(NetworkResources.Loading(false))
            } else {
                val newVoicemails = voicemailsApi.getNewVoicemails(token, id)

                val existingIds = localVoicemails.map { it.id }.toSet()

                val filteredNewVoicemails = newVoicemails.toEntityList()
                    .filter { entity ->
                        entity.id !in existingIds && entity.mp3File.isNotEmpty()
                    }
                    .map { entity ->
                        entity.copy(isSeen = false)
                    }

                if (filteredNewVoicemails.isNotEmpty()) {
                    voicemailDao.insertVoicemails(filteredNewVoicemails)
                }

                emit(NetworkResources.Loading(false))
            }

            emit(NetworkResources.Success(voicemailDao.getAllVoicemails()))
        } catch (e: Exception) {
            Log.e("TAG", "getVoicemails: ${e.message}" )
            emit(NetworkResources.Loading(false))
            emit(NetworkResources.Error(e.message ?: "Unknown error occurred"))
            emit(NetworkResources.Success(voicemailDao.getAllVoicemails()))
        }
    }

    /**
     * Changes only the local flag by passing 1 to updateIsSeen, with no server call, and echoes
     * vmId back on success.
     */
    suspend fun markVoicemailAsSeen(vmId: Int): Flow<NetworkResources<Int>> = flow {
        emit(NetworkResources.Loading(true))
        try {
            voicemailDao.updateIsSeen(vmId, 1)
            emit(NetworkResources.Loading(false))
            emit(NetworkResources.Success(vmId))
        } catch (e: Exception) {
            emit(NetworkResources.Loading(false))
            emit(NetworkResources.Error(e.message ?: "Failed to mark voicemail as seen"))
        }
    }

    /**
     * The server is asked to hide the voicemail first, and the local row is deleted only after
     * that succeeds. Because finally emits Loading(false) last, the order here is Loading(true),
     * Success or Error, then Loading(false), unlike the other methods.
     */
    suspend fun deleteVoicemail(voicemail: VoicemailsEntity): Flow<NetworkResources<Int>> = flow {
        emit(NetworkResources.Loading(true))

        try {
            val token = userInfoDao.getUserToken()
            val id = uniqueId()

            // A local suspend function captures the flow's collector, so it can emit from inside
            // the when branch.
            suspend fun updateVm() {
                voicemailDao.deleteVoicemailById(voicemail.id)
                emit(NetworkResources.Success(voicemail.id))
            }

            // With no token, neither the server nor the DAO is touched, and the collector gets
            // only the two Loading values.
            token?.let {
                val response = voicemailsApi.hideVoicemail(it, id, voicemail)

                when {
                    response.isSuccessful -> { updateVm() }
                    else -> emit(NetworkResources.Error(response.message() ?: "Failed to hide voicemail remotely"))
                }
            }
        } catch (e: Exception) {
            Log.e("TAG", "deleteVoicemail: ${e.message}")
            emit(NetworkResources.Error(e.message ?: "An error occurred while deleting the voicemail"))
        } finally {
            emit(NetworkResources.Loading(false))
        }
    }
}

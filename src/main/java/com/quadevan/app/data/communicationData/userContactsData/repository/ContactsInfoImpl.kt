package com.quadevan.app.data.communicationData.userContactsData.repository

import android.content.Context
import android.provider.ContactsContract
import android.text.TextUtils
import android.util.Log
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.quadevan.app.data.communicationData.core.local.db.CommunicationDataBase
import com.quadevan.app.data.communicationData.userContactsData.mapper.toContactList
import com.quadevan.app.data.communicationData.userContactsData.mapper.toUserContactsEntityList
import com.quadevan.app.data.communicationData.userContactsData.model.UserContactsInfo
import com.quadevan.app.utils.model.NetworkResources
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class ContactsInfoImpl(@param:ApplicationContext private val context: Context, private val communicationDataBase: CommunicationDataBase) {
    private val contactDao = communicationDataBase.getUserContactDao()
    private val chatDao = communicationDataBase.getChatDao()
    private val callDao = communicationDataBase.getCallLogsDao()
    private val vmDao = communicationDataBase.getVoicemailsDao()

    private fun fetchInternationalContacts():List<UserContactsInfo>{
        val nameToPhoneMap = mutableMapOf<String, String>()
        val cursor = context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            null, null, null,
            ContactsContract.CommonDataKinds.Phone.CONTACT_LAST_UPDATED_TIMESTAMP + " DESC"
        )
        val phoneUtil = PhoneNumberUtil.getInstance()
        cursor?.use {
            val nameIndex = it.getColumnIndex(
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
            val phoneIndex = it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)

            while (it.moveToNext()) {
                val name = it.getString(nameIndex)
                val rawPhone = it.getString(phoneIndex)

                if (!TextUtils.isEmpty(rawPhone)) {
                    var formatted: String? = null

                    // First try: parse as international (libphonenumber will handle +1, +44, etc.)
                    try {
                        // null as default region means libphonenumber will require country code for parsing
                        val phoneNumber = phoneUtil.parse(rawPhone, null)
                        // With a null region, parse only succeeds when the raw text carries a
                        // leading '+' or other country prefix. Anything else throws and falls
                        // through to the US attempt.
                        if (phoneNumber != null && phoneNumber.hasCountryCode()) {
                            formatted = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
                            Log.d("ContactsDebug", "Found international number: $rawPhone -> $formatted")
                        }
                    } catch (e: Exception) {
                        // not parseable as international E.164 — try local parse
                    }

                    // If not yet formatted, attempt a US-local parse (10 digits => assume US)
                    if (formatted == null) {
                        try {
                            val digitsOnly = rawPhone.replace(Regex("[^0-9]"), "")
                            // Only exactly 10 digits are tried as US. An 11-digit "1XXXXXXXXXX"
                            // without '+' is dropped, as is any other length.
                            if (digitsOnly.length == 10) {
                                // assume US country code if exactly 10 digits
                                val phoneNumber = phoneUtil.parse(digitsOnly, "US")
                                if (phoneNumber != null && phoneUtil.isValidNumber(phoneNumber)) {
                                    // format to +1 XXX-XXX-XXXX
                                    val area = digitsOnly.substring(0, 3)
                                    val prefix = digitsOnly.substring(3, 6)
                                    val line = digitsOnly.substring(6, 10)
                                    // Built by hand rather than with libphonenumber, so US numbers
                                    // read "+1 415-555-0123". That differs from INTERNATIONAL
                                    // output for the same number, "+1 415-555-0123" vs the
                                    // library's spacing, so stored strings can vary by path.
                                    formatted = "+1 $area-$prefix-$line"
                                    Log.d("ContactsDebug", "Treated as US number: $rawPhone -> $formatted")
                                }
                            }
                        } catch (e: Exception) {
                            Log.d("ContactsDebug", "Failed to parse as US: $rawPhone", e)
                        }
                    }

                    // if we formatted, add to map (a later entry with the same name replaces an earlier one)
                    if (formatted != null) {
                        // The cursor is sorted by last update, newest first, so a later row is
                        // older. Its number replaces the newer one under the same name. Two names
                        // sharing a number both survive, one entry per name.
                        nameToPhoneMap[name] = formatted
                    }
                }
            }
        }
        return nameToPhoneMap.map{ (name, phone) ->
            UserContactsInfo(
                name = name,
                phoneNumber = phone
            )
        }
    }

    /**
     * Non-digits are stripped. Ten digits get a leading '1', e.g. "(415) 555-0123" becomes
     * "14155550123". Eleven digits starting with '1' pass through, and every other length is
     * returned as bare digits.
     */
    private fun normalizePhoneNumber(phoneNumber: String): String {
        // 1. Remove all non-digit characters
        var cleaned = phoneNumber.filter { it.isDigit() }

        // 2. If it starts with '1' and is 11 digits long, the country code is already present
        if (cleaned.length == 11 && cleaned.startsWith("1")) {
            // keep as is
        } else if (cleaned.length == 10) {
            // 10 digits without the country code: prefix it with '1'
            cleaned = "1$cleaned"
        }

        // 3. Return the digits, with a leading '1' added to 10-digit numbers
        return cleaned
    }

    suspend fun getUserContacts(): Flow<NetworkResources<List<UserContactsInfo>>> = flow {
            emit(NetworkResources.Loading(true))

            try {
                // 1. Load from Room FIRST
                val roomContacts = contactDao.getAllContacts().first()?.toContactList()

                // Emit cached data immediately (if any exists)
                if (!roomContacts.isNullOrEmpty()) {
                    // Cached rows are shown before the slower device query, so the screen is not
                    // blank while it runs.
                    emit(NetworkResources.Success(roomContacts))
                }
                val newContacts = fetchInternationalContacts()
                // With no usable device numbers, only Loading(false) follows. The cached emission,
                // if any, stays as the last data.
                if (newContacts.isEmpty()) {
                    emit(NetworkResources.Loading(false))
                    return@flow
                }
                // The table is read again, not reused from line 114, because the mapped list lacks
                // the raw phoneNumber key needed for matching.
                val dbContacts = contactDao.getAllContacts().first()

                val dbNumberSet = dbContacts.orEmpty().associateBy {
                    it.phoneNumber
                }

                // Only numbers not already stored are inserted and used to rename history. A
                // contact whose name changed but whose number is already in the table keeps its
                // old name everywhere.
                val contactsToInsert = newContacts.filter {
                    dbNumberSet[it.phoneNumber] == null
                }.sortedBy { it.name }.toUserContactsEntityList()

                if (contactsToInsert.isNotEmpty()){
                    // Inserts run before the history updates. Names are written into chats, calls
                    // and voicemails only for the newly inserted contacts.
                    contactDao.insertAll(contactsToInsert)
                }
                contactsToInsert.forEach { contact ->
                    // Normalize the number to match the format stored in history entities
                    var normalizedContactPhone = normalizePhoneNumber(contact.phoneNumber)

                    // Strip the country code '1' to match the standard 10-digit format used in history lookups
                    if (normalizedContactPhone.startsWith("1")) {
                        // Drops the leading '1' so the 10-digit form is matched, e.g. "+1
                        // 415-555-0123" normalizes to "14155550123" and becomes "4155550123". An
                        // 11-digit number starting with something other than '1' is left whole.
                        normalizedContactPhone = normalizedContactPhone.substring(1)
                    }

                    // Update the contact's name in all relevant History tables
                    // Find and update all existing conversations associated with this number.
                    chatDao.updateChatContactName(contactName = contact.name, thirdPartyNumber = normalizedContactPhone)
                    callDao.updateCallLogContactName(contact.name, normalizedContactPhone)
                    vmDao.updateVmContactName(contact.name, normalizedContactPhone)
                }
                val updatedContacts = contactDao.getAllContacts()
                    .first()
                    ?.toContactList()

                // A re-read after inserts yields a list that can be null if the DAO returns null.
                // Success is emitted regardless, last, so a state holder keeps the list.
                emit(NetworkResources.Loading(false))
                emit(NetworkResources.Success(updatedContacts))
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("Exception", "getUserContacts: $e")
                // Loading(false) is emitted before Error, so collectors stop any spinner first.
                // Any Success already sent stays delivered.
                emit(NetworkResources.Loading(false))
                emit(NetworkResources.Error(e.message.toString()))
            }
        }
}

/*
 * Room database holding chat items, chat messages, call logs, voicemails and contact info, and
 * handing out one DAO per data kind through abstract getters that Room implements. The
 * MsgStatConverteur type converters apply to every entity and DAO in this database.
 */
package com.quadevan.app.data.communicationData.core.local.db;

import androidx.room.Database;
import androidx.room.TypeConverters;

import com.quadevan.app.data.communicationData.callLogsData.local.entities.CallLogsEntity;
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatItem;
import com.quadevan.app.data.communicationData.chatsData.local.entities.ChatMessage;
import com.quadevan.app.data.communicationData.chatsData.local.model.MsgStatConverteur;
import com.quadevan.app.data.communicationData.userContactsData.local.ContactsInfoEntity;
import com.quadevan.app.data.communicationData.voiceMailsData.local.entity.VoicemailsEntity;

/**
 * The database class for the communication service
 */
@Database(entities = {ChatItem.class, ChatMessage.class, CallLogsEntity.class, VoicemailsEntity.class, ContactsInfoEntity.class}, version = 2, exportSchema = true)
@TypeConverters({MsgStatConverteur.class})
public abstract class CommunicationDataBase extends androidx.room.RoomDatabase {

    // Changing any listed entity's schema needs a version higher than 2 so Room can detect the
    // change on devices that hold the old database; exportSchema writes each version's schema for
    // that purpose.
    @org.jetbrains.annotations.NotNull()
    public abstract com.quadevan.app.data.communicationData.chatsData.local.dao.ChatMessagesDao getChatDao();

    @org.jetbrains.annotations.NotNull()
    public abstract com.quadevan.app.data.communicationData.voiceMailsData.local.dao.VoicemailsDao getVoicemailsDao();

    @org.jetbrains.annotations.NotNull()
    public abstract com.quadevan.app.data.communicationData.callLogsData.local.dao.CallLogsDao getCallLogsDao();

    @org.jetbrains.annotations.NotNull()
    public abstract com.quadevan.app.data.communicationData.userContactsData.local.ContactDao getUserContactDao();

    // Returns a DAO from the user profile package, served by this same database.
    @org.jetbrains.annotations.NotNull()
    public abstract com.quadevan.app.data.userProfileData.local.dao.BlockedNumbersDao getBlockedNumbersDao();
}

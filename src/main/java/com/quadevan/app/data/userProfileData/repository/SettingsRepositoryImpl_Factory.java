/*
 * Dagger factory that assembles a SettingsRepositoryImpl from ten dependencies: the application
 * Context, two network APIs, the user-info and communication databases with their DAOs, and a
 * ConsentStore. The constructor or create stores the providers once. Each get() resolves all ten
 * and passes them to newInstance, which calls the repository constructor in one fixed order.
 */
package com.quadevan.app.data.userProfileData.repository;

import android.content.Context;

import com.quadevan.app.data.communicationData.callLogsData.local.dao.CallLogsDao;
import com.quadevan.app.data.communicationData.chatsData.local.dao.ChatMessagesDao;
import com.quadevan.app.data.communicationData.core.local.db.CommunicationDataBase;
import com.quadevan.app.data.communicationData.voiceMailsData.local.dao.VoicemailsDao;
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao;
import com.quadevan.app.data.userInfoData.local.db.UserInfoDataBase;
import com.quadevan.app.data.userInfoData.network.api.UserInfoApi;
import com.quadevan.app.data.userProfileData.network.api.SettingsApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.billing.ConsentStore;

/**
 * The qualifier metadata records that the Context dependency is the one bound under Hilt's
 * ApplicationContext qualifier.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SettingsRepositoryImpl_Factory implements Factory<SettingsRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<SettingsApi> settingsApiProvider;

  private final Provider<UserInfoApi> userInfoApiProvider;

  private final Provider<UserInfoDao> userInfoDaoProvider;

  private final Provider<UserInfoDataBase> userInfoDbProvider;

  // Whole database objects and separate DAOs are injected as independent dependencies.
  private final Provider<CommunicationDataBase> communicationDbProvider;

  private final Provider<ChatMessagesDao> chatMessagesDaoProvider;

  private final Provider<CallLogsDao> callLogsDaoProvider;

  private final Provider<VoicemailsDao> voicemailsDaoProvider;

  // The field name does not match its type: it supplies a ConsentStore, which reaches the
  // repository as the preferencesHelper argument.
  private final Provider<ConsentStore> preferencesHelperProvider;

  public SettingsRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<SettingsApi> settingsApiProvider, Provider<UserInfoApi> userInfoApiProvider,
      Provider<UserInfoDao> userInfoDaoProvider, Provider<UserInfoDataBase> userInfoDbProvider,
      Provider<CommunicationDataBase> communicationDbProvider,
      Provider<ChatMessagesDao> chatMessagesDaoProvider, Provider<CallLogsDao> callLogsDaoProvider,
      Provider<VoicemailsDao> voicemailsDaoProvider, Provider<ConsentStore> preferencesHelperProvider) {
    // Only the provider references are stored here. Nothing is resolved until get(), so
    // constructing the factory does not yet create any database or API object.
    this.contextProvider = contextProvider;
    this.settingsApiProvider = settingsApiProvider;
    this.userInfoApiProvider = userInfoApiProvider;
    this.userInfoDaoProvider = userInfoDaoProvider;
    this.userInfoDbProvider = userInfoDbProvider;
    this.communicationDbProvider = communicationDbProvider;
    this.chatMessagesDaoProvider = chatMessagesDaoProvider;
    this.callLogsDaoProvider = callLogsDaoProvider;
    this.voicemailsDaoProvider = voicemailsDaoProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public SettingsRepositoryImpl get() {
    // Providers are resolved left to right in constructor order. Every call resolves all ten again
    // and builds a fresh repository.
    return newInstance(contextProvider.get(), settingsApiProvider.get(), userInfoApiProvider.get(), userInfoDaoProvider.get(), userInfoDbProvider.get(), communicationDbProvider.get(), chatMessagesDaoProvider.get(), callLogsDaoProvider.get(), voicemailsDaoProvider.get(), preferencesHelperProvider.get());
  }

  public static SettingsRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<SettingsApi> settingsApiProvider, Provider<UserInfoApi> userInfoApiProvider,
      Provider<UserInfoDao> userInfoDaoProvider, Provider<UserInfoDataBase> userInfoDbProvider,
      Provider<CommunicationDataBase> communicationDbProvider,
      Provider<ChatMessagesDao> chatMessagesDaoProvider, Provider<CallLogsDao> callLogsDaoProvider,
      Provider<VoicemailsDao> voicemailsDaoProvider, Provider<ConsentStore> preferencesHelperProvider) {
    return new SettingsRepositoryImpl_Factory(contextProvider, settingsApiProvider, userInfoApiProvider, userInfoDaoProvider, userInfoDbProvider, communicationDbProvider, chatMessagesDaoProvider, callLogsDaoProvider, voicemailsDaoProvider, preferencesHelperProvider);
  }

  // Builds the repository directly from objects that are already resolved, skipping the providers.
  // Its argument order is the same order that get() resolves them in.
  public static SettingsRepositoryImpl newInstance(Context context, SettingsApi settingsApi,
      UserInfoApi userInfoApi, UserInfoDao userInfoDao, UserInfoDataBase userInfoDb,
      CommunicationDataBase communicationDb, ChatMessagesDao chatMessagesDao,
      CallLogsDao callLogsDao, VoicemailsDao voicemailsDao, ConsentStore preferencesHelper) {
    return new SettingsRepositoryImpl(context, settingsApi, userInfoApi, userInfoDao, userInfoDb, communicationDb, chatMessagesDao, callLogsDao, voicemailsDao, preferencesHelper);
  }
}

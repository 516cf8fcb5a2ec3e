/*
 * Dagger factory that builds MessagingRepositoryImpl from six providers: the Context, the user
 * info DAO, the communication database, the chat DAO, the chat API and the ConsentStore. create
 * stores the providers, get resolves each one and passes the results to newInstance, which calls
 * the constructor in the same argument order. The empty ScopeMetadata means no scope is attached
 * here, so every get call yields a fresh repository.
 */
package com.quadevan.app.data.communicationData.chatsData.repository;

import android.content.Context;

import com.quadevan.app.data.communicationData.chatsData.local.dao.ChatMessagesDao;
import com.quadevan.app.data.communicationData.chatsData.network.api.ChatApi;
import com.quadevan.app.data.communicationData.core.local.db.CommunicationDataBase;
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao;

import app.billing.ConsentStore;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * Records ApplicationContext as the qualifier used among this factory's dependencies.
 */
@ScopeMetadata
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@DaggerGenerated
public final class MessagingRepositoryImpl_Factory implements Factory<MessagingRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<UserInfoDao> userInfoDaoProvider;

  private final Provider<CommunicationDataBase> communicationDataBaseProvider;

  private final Provider<ChatMessagesDao> chatDaoProvider;

  private final Provider<ChatApi> chatsApiProvider;

  private final Provider<ConsentStore> preferencesHelperProvider;

  // Keeps the providers unresolved; nothing is fetched until get is called.
  public MessagingRepositoryImpl_Factory(Provider<Context> contextProvider,
                                         Provider<UserInfoDao> userInfoDaoProvider,
                                         Provider<CommunicationDataBase> communicationDataBaseProvider,
                                         Provider<ChatMessagesDao> chatDaoProvider,
                                         Provider<ChatApi> chatsApiProvider,
                                         Provider<ConsentStore> preferencesHelperProvider) {
    this.contextProvider = contextProvider;
    this.userInfoDaoProvider = userInfoDaoProvider;
    this.communicationDataBaseProvider = communicationDataBaseProvider;
    this.chatDaoProvider = chatDaoProvider;
    this.chatsApiProvider = chatsApiProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public MessagingRepositoryImpl get() {
    // Each provider's get is called on every invocation, in constructor order; whether the same
    // DAO or database instance comes back depends on how those providers are bound.
    return newInstance(contextProvider.get(), userInfoDaoProvider.get(), communicationDataBaseProvider.get(), chatDaoProvider.get(), chatsApiProvider.get(), preferencesHelperProvider.get());
  }

  public static MessagingRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<UserInfoDao> userInfoDaoProvider,
      Provider<CommunicationDataBase> communicationDataBaseProvider,
      Provider<ChatMessagesDao> chatDaoProvider, Provider<ChatApi> chatsApiProvider,
      Provider<ConsentStore> preferencesHelperProvider) {
    return new MessagingRepositoryImpl_Factory(contextProvider, userInfoDaoProvider, communicationDataBaseProvider, chatDaoProvider, chatsApiProvider, preferencesHelperProvider);
  }

  // Static entry point that bypasses the providers, so callers must supply already resolved
  // dependencies in exactly this order.
  public static MessagingRepositoryImpl newInstance(Context context, UserInfoDao userInfoDao,
      CommunicationDataBase communicationDataBase, ChatMessagesDao chatDao, ChatApi chatsApi,
      ConsentStore preferencesHelper) {
    return new MessagingRepositoryImpl(context, userInfoDao, communicationDataBase, chatDao, chatsApi, preferencesHelper);
  }
}

/*
 * Builds VmRepositoryImpl instances for the dependency graph from four providers: the application
 * Context, the user-info DAO, the voicemail DAO and the Retrofit voicemail API. The graph calls
 * create once with the providers, then calls get whenever a repository is requested. newInstance
 * is the plain constructor call, used both by get and by direct callers.
 */
package com.quadevan.app.data.communicationData.voiceMailsData.repository;

import android.content.Context;

import com.quadevan.app.data.communicationData.voiceMailsData.local.dao.VoicemailsDao;
import com.quadevan.app.data.communicationData.voiceMailsData.network.api.VoicemailsApi;
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The qualifier metadata records that the Context used here is the binding qualified as the
 * application context.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class VmRepositoryImpl_Factory implements Factory<VmRepositoryImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<UserInfoDao> userInfoDaoProvider;

  private final Provider<VoicemailsDao> voicemailDaoProvider;

  private final Provider<VoicemailsApi> voicemailsApiProvider;

  public VmRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<UserInfoDao> userInfoDaoProvider, Provider<VoicemailsDao> voicemailDaoProvider,
      Provider<VoicemailsApi> voicemailsApiProvider) {
    this.contextProvider = contextProvider;
    this.userInfoDaoProvider = userInfoDaoProvider;
    this.voicemailDaoProvider = voicemailDaoProvider;
    this.voicemailsApiProvider = voicemailsApiProvider;
  }

  @Override
  public VmRepositoryImpl get() {
    // Each call asks every provider for a value and constructs a new repository. Whether the
    // dependencies themselves are shared depends on how those providers are bound. The argument
    // order must match the constructor: context, user-info DAO, voicemail DAO, API.
    return newInstance(contextProvider.get(), userInfoDaoProvider.get(), voicemailDaoProvider.get(), voicemailsApiProvider.get());
  }

  public static VmRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<UserInfoDao> userInfoDaoProvider, Provider<VoicemailsDao> voicemailDaoProvider,
      Provider<VoicemailsApi> voicemailsApiProvider) {
    return new VmRepositoryImpl_Factory(contextProvider, userInfoDaoProvider, voicemailDaoProvider, voicemailsApiProvider);
  }

  public static VmRepositoryImpl newInstance(Context context, UserInfoDao userInfoDao,
      VoicemailsDao voicemailDao, VoicemailsApi voicemailsApi) {
    return new VmRepositoryImpl(context, userInfoDao, voicemailDao, voicemailsApi);
  }
}

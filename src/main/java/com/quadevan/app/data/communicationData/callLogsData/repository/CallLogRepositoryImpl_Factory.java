/*
 * Dagger-generated factory for CallLogRepositoryImpl that holds one provider per constructor
 * dependency. The Context provider carries the ApplicationContext qualifier, as QualifierMetadata
 * records. Nothing is resolved when the factory is created, and every get() asks all four
 * providers for a value and builds a new repository through newInstance.
 */
package com.quadevan.app.data.communicationData.callLogsData.repository;

import android.content.Context;

import com.quadevan.app.data.communicationData.callLogsData.network.api.CallLogsApi;
import com.quadevan.app.data.communicationData.core.local.db.CommunicationDataBase;
import com.quadevan.app.data.userInfoData.local.db.UserInfoDataBase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * ScopeMetadata is given no scope name, so this factory does no caching of its own.
 */
@ScopeMetadata
@QualifierMetadata({"dagger.hilt.android.qualifiers.ApplicationContext"})
@DaggerGenerated
public final class CallLogRepositoryImpl_Factory implements Factory<CallLogRepositoryImpl> {
   private final Provider<Context> contextProvider;
   private final Provider<UserInfoDataBase> userInfoDataBaseProvider;
   private final Provider<CommunicationDataBase> communicationDataBaseProvider;
   private final Provider<CallLogsApi> callLogsApiProvider;

   public CallLogRepositoryImpl_Factory(Provider<Context> contextProvider, Provider<UserInfoDataBase> userInfoDataBaseProvider, Provider<CommunicationDataBase> communicationDataBaseProvider, Provider<CallLogsApi> callLogsApiProvider) {
      this.contextProvider = contextProvider;
      this.userInfoDataBaseProvider = userInfoDataBaseProvider;
      this.communicationDataBaseProvider = communicationDataBaseProvider;
      this.callLogsApiProvider = callLogsApiProvider;
   }

   public CallLogRepositoryImpl get() {
      // The providers are read in the constructor's parameter order: context, user-info database,
      // communication database, then API. Any work those providers do runs again on each call.
      return newInstance(this.contextProvider.get(), this.userInfoDataBaseProvider.get(), this.communicationDataBaseProvider.get(), this.callLogsApiProvider.get());
   }

   // create only wraps the providers, so dependencies stay unresolved until get() is called.
   public static CallLogRepositoryImpl_Factory create(Provider<Context> contextProvider, Provider<UserInfoDataBase> userInfoDataBaseProvider, Provider<CommunicationDataBase> communicationDataBaseProvider, Provider<CallLogsApi> callLogsApiProvider) {
      return new CallLogRepositoryImpl_Factory(contextProvider, userInfoDataBaseProvider, communicationDataBaseProvider, callLogsApiProvider);
   }

   // newInstance lets callers that already hold the four dependencies build the repository without
   // going through providers.
   public static CallLogRepositoryImpl newInstance(Context context, UserInfoDataBase userInfoDataBase, CommunicationDataBase communicationDataBase, CallLogsApi callLogsApi) {
      return new CallLogRepositoryImpl(context, userInfoDataBase, communicationDataBase, callLogsApi);
   }
}

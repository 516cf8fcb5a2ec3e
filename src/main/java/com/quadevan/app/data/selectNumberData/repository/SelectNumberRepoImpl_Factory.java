/*
 * Builds SelectNumberRepoImpl for Dagger injection from three providers: the application Context,
 * the SelectNumberApi and the UserInfoDataBase. create stores the providers once. Each get() then
 * asks every provider for its current value and passes the values to newInstance, which calls the
 * constructor. The factory keeps no instance, so every get() yields a new repository, and any
 * sharing depends on how the graph binds it.
 */
package com.quadevan.app.data.selectNumberData.repository;

import android.content.Context;

import com.quadevan.app.data.selectNumberData.network.SelectNumberApi;
import com.quadevan.app.data.userInfoData.local.db.UserInfoDataBase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The empty scope marker means no scope applies to the repository, and the qualifier marker
 * records that its Context argument is the one bound as the application context.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SelectNumberRepoImpl_Factory implements Factory<SelectNumberRepoImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<SelectNumberApi> selectNumberApiProvider;

  private final Provider<UserInfoDataBase> userInfoDataBaseProvider;

  public SelectNumberRepoImpl_Factory(Provider<Context> contextProvider,
      Provider<SelectNumberApi> selectNumberApiProvider,
      Provider<UserInfoDataBase> userInfoDataBaseProvider) {
    this.contextProvider = contextProvider;
    this.selectNumberApiProvider = selectNumberApiProvider;
    this.userInfoDataBaseProvider = userInfoDataBaseProvider;
  }

  @Override
  public SelectNumberRepoImpl get() {
    // Providers are read here rather than in the constructor, so dependencies are resolved at each
    // request, in constructor argument order.
    return newInstance(contextProvider.get(), selectNumberApiProvider.get(), userInfoDataBaseProvider.get());
  }

  public static SelectNumberRepoImpl_Factory create(Provider<Context> contextProvider,
      Provider<SelectNumberApi> selectNumberApiProvider,
      Provider<UserInfoDataBase> userInfoDataBaseProvider) {
    return new SelectNumberRepoImpl_Factory(contextProvider, selectNumberApiProvider, userInfoDataBaseProvider);
  }

  public static SelectNumberRepoImpl newInstance(Context context, SelectNumberApi selectNumberApi,
      UserInfoDataBase userInfoDataBase) {
    return new SelectNumberRepoImpl(context, selectNumberApi, userInfoDataBase);
  }
}

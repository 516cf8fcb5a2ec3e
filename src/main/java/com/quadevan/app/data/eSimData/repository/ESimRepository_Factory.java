/*
 * Builds ESimRepository instances for the dependency graph from providers of the application
 * Context, the eSIM Retrofit API, the user-info DAO and the subscription billing object. create
 * captures the providers once. get then resolves each provider and hands the results to
 * newInstance, which calls the repository constructor.
 */
package com.quadevan.app.data.eSimData.repository;

import android.content.Context;

import com.quadevan.app.data.eSimData.network.api.ESimApi;
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.billing.SubscriptionBilling;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ESimRepository_Factory implements Factory<ESimRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ESimApi> eSimApiProvider;

  private final Provider<UserInfoDao> userInfoDaoProvider;

  /**
   * Supplies the SubscriptionBilling object that the repository receives as its billing manager.
   */
  private final Provider<SubscriptionBilling> billingManagerProvider;

  public ESimRepository_Factory(Provider<Context> contextProvider,
      Provider<ESimApi> eSimApiProvider, Provider<UserInfoDao> userInfoDaoProvider,
      Provider<SubscriptionBilling> billingManagerProvider) {
    this.contextProvider = contextProvider;
    this.eSimApiProvider = eSimApiProvider;
    this.userInfoDaoProvider = userInfoDaoProvider;
    this.billingManagerProvider = billingManagerProvider;
  }

  @Override
  public ESimRepository get() {
    // The providers are read in constructor order on each call, so every get yields a new
    // repository even when the underlying bindings are shared.
    return newInstance(contextProvider.get(), eSimApiProvider.get(), userInfoDaoProvider.get(), billingManagerProvider.get());
  }

  public static ESimRepository_Factory create(Provider<Context> contextProvider,
      Provider<ESimApi> eSimApiProvider, Provider<UserInfoDao> userInfoDaoProvider,
      Provider<SubscriptionBilling> billingManagerProvider) {
    return new ESimRepository_Factory(contextProvider, eSimApiProvider, userInfoDaoProvider, billingManagerProvider);
  }

  public static ESimRepository newInstance(Context context, ESimApi eSimApi,
      UserInfoDao userInfoDao, SubscriptionBilling billingManager) {
    return new ESimRepository(context, eSimApi, userInfoDao, billingManager);
  }
}

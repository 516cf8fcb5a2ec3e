/*
 * Hilt-generated factory that builds UserRepositoryImpl from eleven providers: the application
 * context, the user-info and subscription DAOs and database, the communication database, the
 * user-info and eSIM APIs, the consent store, the utility helper and the two billing objects. The
 * constructor only stores the providers, and nothing is resolved until get() runs. The empty
 * ScopeMetadata means the factory keeps no instance, and the qualifier metadata marks the Context
 * as the application context.
 */
package com.quadevan.app.data.userInfoData.repository;

import android.content.Context;

import app.billing.ConsentStore;
import app.billing.PurchaseAcknowledger;
import app.billing.SubscriptionBilling;

import com.quadevan.app.data.communicationData.core.local.db.CommunicationDataBase;
import com.quadevan.app.data.eSimData.network.api.ESimApi;
import com.quadevan.app.data.userInfoData.local.dao.UserActiveSubscriptionDao;
import com.quadevan.app.data.userInfoData.local.dao.UserInfoDao;
import com.quadevan.app.data.userInfoData.local.db.UserInfoDataBase;
import com.quadevan.app.data.userInfoData.network.api.UserInfoApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import util.AppUtilityHelper;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class UserRepositoryImpl_Factory implements Factory<UserRepositoryImpl> {
  /**
   * Each field holds a provider rather than a dependency, so a dependency is looked up on every
   * get() call rather than once when the factory is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<UserInfoDao> userInfoDaoProvider;

  private final Provider<UserActiveSubscriptionDao> userActiveSubscriptionDaoProvider;

  private final Provider<UserInfoDataBase> userInfoDataBaseProvider;

  private final Provider<CommunicationDataBase> userCommunicationDataBaseProvider;

  private final Provider<UserInfoApi> userInfoApiProvider;

  /**
   * Field names follow the repository's constructor parameter names, not the provided types; this
   * one supplies a ConsentStore.
   */
  private final Provider<ConsentStore> preferencesHelperProvider;

  private final Provider<AppUtilityHelper> helperProvider;

  private final Provider<SubscriptionBilling> billingManagerProvider;

  /**
   * The billing objects are passed on as given; neither get() nor newInstance checks for null, so
   * a null from a provider reaches the repository constructor unchanged.
   */
  private final Provider<PurchaseAcknowledger> billingSubscriptionManagerProvider;

  private final Provider<ESimApi> eSimApiProvider;

  public UserRepositoryImpl_Factory(Provider<Context> contextProvider,
      Provider<UserInfoDao> userInfoDaoProvider,
      Provider<UserActiveSubscriptionDao> userActiveSubscriptionDaoProvider,
      Provider<UserInfoDataBase> userInfoDataBaseProvider,
      Provider<CommunicationDataBase> userCommunicationDataBaseProvider,
      Provider<UserInfoApi> userInfoApiProvider, Provider<ConsentStore> preferencesHelperProvider,
      Provider<AppUtilityHelper> helperProvider,
      Provider<SubscriptionBilling> billingManagerProvider,
      Provider<PurchaseAcknowledger> billingSubscriptionManagerProvider,
      Provider<ESimApi> eSimApiProvider) {
    this.contextProvider = contextProvider;
    this.userInfoDaoProvider = userInfoDaoProvider;
    this.userActiveSubscriptionDaoProvider = userActiveSubscriptionDaoProvider;
    this.userInfoDataBaseProvider = userInfoDataBaseProvider;
    this.userCommunicationDataBaseProvider = userCommunicationDataBaseProvider;
    this.userInfoApiProvider = userInfoApiProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.helperProvider = helperProvider;
    this.billingManagerProvider = billingManagerProvider;
    this.billingSubscriptionManagerProvider = billingSubscriptionManagerProvider;
    this.eSimApiProvider = eSimApiProvider;
  }

  @Override
  public UserRepositoryImpl get() {
    return newInstance(contextProvider.get(), userInfoDaoProvider.get(), userActiveSubscriptionDaoProvider.get(), userInfoDataBaseProvider.get(), userCommunicationDataBaseProvider.get(), userInfoApiProvider.get(), preferencesHelperProvider.get(), helperProvider.get(), billingManagerProvider.get(), billingSubscriptionManagerProvider.get(), eSimApiProvider.get());
  }

  /**
   * Static entry point for generated component code; it only wraps the providers, so no dependency
   * is created yet.
   */
  public static UserRepositoryImpl_Factory create(Provider<Context> contextProvider,
      Provider<UserInfoDao> userInfoDaoProvider,
      Provider<UserActiveSubscriptionDao> userActiveSubscriptionDaoProvider,
      Provider<UserInfoDataBase> userInfoDataBaseProvider,
      Provider<CommunicationDataBase> userCommunicationDataBaseProvider,
      Provider<UserInfoApi> userInfoApiProvider, Provider<ConsentStore> preferencesHelperProvider,
      Provider<AppUtilityHelper> helperProvider,
      Provider<SubscriptionBilling> billingManagerProvider,
      Provider<PurchaseAcknowledger> billingSubscriptionManagerProvider,
      Provider<ESimApi> eSimApiProvider) {
    return new UserRepositoryImpl_Factory(contextProvider, userInfoDaoProvider, userActiveSubscriptionDaoProvider, userInfoDataBaseProvider, userCommunicationDataBaseProvider, userInfoApiProvider, preferencesHelperProvider, helperProvider, billingManagerProvider, billingSubscriptionManagerProvider, eSimApiProvider);
  }

  /**
   * Can also be called directly with ready-made dependencies, bypassing the providers. Any change
   * to the UserRepositoryImpl constructor must be mirrored here, in get() and in create().
   */
  public static UserRepositoryImpl newInstance(Context context, UserInfoDao userInfoDao,
      UserActiveSubscriptionDao userActiveSubscriptionDao, UserInfoDataBase userInfoDataBase,
      CommunicationDataBase userCommunicationDataBase, UserInfoApi userInfoApi,
      ConsentStore preferencesHelper, AppUtilityHelper helper,
      SubscriptionBilling billingManager, PurchaseAcknowledger billingSubscriptionManager,
      ESimApi eSimApi) {
    return new UserRepositoryImpl(context, userInfoDao, userActiveSubscriptionDao, userInfoDataBase, userCommunicationDataBase, userInfoApi, preferencesHelper, helper, billingManager, billingSubscriptionManager, eSimApi);
  }
}

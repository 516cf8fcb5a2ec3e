/*
 * Dagger factory that builds HomeRepositoryImpl from five providers: an application Context, a
 * UserInfoDataBase, the HomeApi, a ConsentStore and an AppUtilityHelper. The constructor or create
 * stores the providers. Each get call then asks every provider for a value and hands them to
 * newInstance, which calls the repository constructor in that order. Nothing is cached here, so
 * each get builds a new repository.
 */
package com.quadevan.app.data.homeData.repository;

import android.content.Context;

import com.quadevan.app.data.homeData.network.api.HomeApi;
import com.quadevan.app.data.userInfoData.local.db.UserInfoDataBase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.billing.ConsentStore;

import util.AppUtilityHelper;

/**
 * Records the ApplicationContext qualifier among this factory's dependencies, so the Context it
 * requests is the application one.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class HomeRepositoryImpl_Factory implements Factory<HomeRepositoryImpl> {
    private final Provider<Context> contextProvider;
    private final Provider<AppUtilityHelper> helperProvider;
    private final Provider<HomeApi> homeApiProvider;
    private final Provider<ConsentStore> preferencesHelperProvider;
    private final Provider<UserInfoDataBase> userInfoDataBaseProvider;

    public HomeRepositoryImpl_Factory(Provider<Context> contextProvider, Provider<UserInfoDataBase> userInfoDataBaseProvider, Provider<HomeApi> homeApiProvider, Provider<ConsentStore> preferencesHelperProvider, Provider<AppUtilityHelper> helperProvider) {
        this.contextProvider = contextProvider;
        this.userInfoDataBaseProvider = userInfoDataBaseProvider;
        this.homeApiProvider = homeApiProvider;
        this.preferencesHelperProvider = preferencesHelperProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public HomeRepositoryImpl get() {
        // Providers are read at each call rather than at construction, so the dependencies are
        // resolved only when a repository is needed.
        return newInstance(this.contextProvider.get(), this.userInfoDataBaseProvider.get(), this.homeApiProvider.get(), this.preferencesHelperProvider.get(), this.helperProvider.get());
    }

    public static HomeRepositoryImpl_Factory create(Provider<Context> contextProvider, Provider<UserInfoDataBase> userInfoDataBaseProvider, Provider<HomeApi> homeApiProvider, Provider<ConsentStore> preferencesHelperProvider, Provider<AppUtilityHelper> helperProvider) {
        return new HomeRepositoryImpl_Factory(contextProvider, userInfoDataBaseProvider, homeApiProvider, preferencesHelperProvider, helperProvider);
    }

    /**
     * Lets callers that already hold all five dependencies build a repository without the
     * providers.
     */
    public static HomeRepositoryImpl newInstance(Context context, UserInfoDataBase userInfoDataBase, HomeApi homeApi, ConsentStore preferencesHelper, AppUtilityHelper helper) {
        return new HomeRepositoryImpl(context, userInfoDataBase, homeApi, preferencesHelper, helper);
    }
}

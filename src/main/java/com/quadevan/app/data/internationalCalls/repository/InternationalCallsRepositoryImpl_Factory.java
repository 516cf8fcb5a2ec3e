/*
 * Dagger factory that builds InternationalCallsRepositoryImpl from one InternationalCallsApi
 * provider. create wraps the provider, and each get asks it for an API and passes that to
 * newInstance, so every get yields a new repository.
 */
package com.quadevan.app.data.internationalCalls.repository;

import com.quadevan.app.data.internationalCalls.network.api.InternationalCallsApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class InternationalCallsRepositoryImpl_Factory implements Factory<InternationalCallsRepositoryImpl> {
    private final Provider<InternationalCallsApi> apiProvider;

    public InternationalCallsRepositoryImpl_Factory(Provider<InternationalCallsApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public InternationalCallsRepositoryImpl get() {
        // The API is fetched from the provider only when a repository is requested, not when the
        // factory is made.
        return newInstance(this.apiProvider.get());
    }

    public static InternationalCallsRepositoryImpl_Factory create(Provider<InternationalCallsApi> apiProvider) {
        return new InternationalCallsRepositoryImpl_Factory(apiProvider);
    }

    public static InternationalCallsRepositoryImpl newInstance(InternationalCallsApi api) {
        return new InternationalCallsRepositoryImpl(api);
    }
}

/*
 * Dagger factory that builds OnboardingRepoImpl from an OnboardingApi provider and a
 * SubscriptionBilling provider. The constructor or create keeps both providers. Each get reads
 * them and passes the API first and the billing object second to newInstance, so a new repository
 * is built per call.
 */
package com.quadevan.app.data.onboardingData.repository;

import com.quadevan.app.data.onboardingData.network.api.OnboardingApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import app.billing.SubscriptionBilling;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OnboardingRepoImpl_Factory implements Factory<OnboardingRepoImpl> {
    /**
     * This field is declared before onboardingApiProvider yet passed second everywhere; the
     * constructor, create and newInstance all take the API first.
     */
    private final Provider<SubscriptionBilling> billingManagerProvider;
    private final Provider<OnboardingApi> onboardingApiProvider;

    public OnboardingRepoImpl_Factory(Provider<OnboardingApi> onboardingApiProvider, Provider<SubscriptionBilling> billingManagerProvider) {
        this.onboardingApiProvider = onboardingApiProvider;
        this.billingManagerProvider = billingManagerProvider;
    }

    @Override
    public OnboardingRepoImpl get() {
        return newInstance(this.onboardingApiProvider.get(), this.billingManagerProvider.get());
    }

    public static OnboardingRepoImpl_Factory create(Provider<OnboardingApi> onboardingApiProvider, Provider<SubscriptionBilling> billingManagerProvider) {
        return new OnboardingRepoImpl_Factory(onboardingApiProvider, billingManagerProvider);
    }

    /**
     * Static path for callers that already hold both dependencies, skipping the providers.
     */
    public static OnboardingRepoImpl newInstance(OnboardingApi onboardingApi, SubscriptionBilling billingManager) {
        return new OnboardingRepoImpl(onboardingApi, billingManager);
    }
}

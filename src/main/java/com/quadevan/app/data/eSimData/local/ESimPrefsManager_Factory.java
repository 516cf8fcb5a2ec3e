/*
 * Supplies ESimPrefsManager instances to the dependency graph from the application Context
 * provider. get reads the provider and passes the Context to newInstance, which calls the
 * constructor.
 */
package com.quadevan.app.data.eSimData.local;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class ESimPrefsManager_Factory implements Factory<ESimPrefsManager> {
  private final Provider<Context> contextProvider;

  public ESimPrefsManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ESimPrefsManager get() {
    // A new manager is constructed on every call, because this factory keeps no instance of its
    // own.
    return newInstance(contextProvider.get());
  }

  public static ESimPrefsManager_Factory create(Provider<Context> contextProvider) {
    return new ESimPrefsManager_Factory(contextProvider);
  }

  public static ESimPrefsManager newInstance(Context context) {
    return new ESimPrefsManager(context);
  }
}

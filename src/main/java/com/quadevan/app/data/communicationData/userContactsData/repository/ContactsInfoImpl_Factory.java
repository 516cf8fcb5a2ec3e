/*
 * Builds ContactsInfoImpl objects for dependency injection. The two providers are kept from
 * construction, and each get() asks both for a Context and a CommunicationDataBase, then passes
 * them to newInstance, which constructs a new ContactsInfoImpl every time. The static create and
 * newInstance methods let callers build the factory or the object directly without going through a
 * provider chain.
 */
package com.quadevan.app.data.communicationData.userContactsData.repository;

import android.content.Context;

import com.quadevan.app.data.communicationData.core.local.db.CommunicationDataBase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ContactsInfoImpl_Factory implements Factory<ContactsInfoImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CommunicationDataBase> communicationDataBaseProvider;

  public ContactsInfoImpl_Factory(Provider<Context> contextProvider,
      Provider<CommunicationDataBase> communicationDataBaseProvider) {
    this.contextProvider = contextProvider;
    this.communicationDataBaseProvider = communicationDataBaseProvider;
  }

  @Override
  public ContactsInfoImpl get() {
    // Both providers are queried at each call, not when the factory is built, so dependencies
    // resolve lazily and in this order: context first, then database.
    return newInstance(contextProvider.get(), communicationDataBaseProvider.get());
  }

  public static ContactsInfoImpl_Factory create(Provider<Context> contextProvider,
      Provider<CommunicationDataBase> communicationDataBaseProvider) {
    return new ContactsInfoImpl_Factory(contextProvider, communicationDataBaseProvider);
  }

  // Lets a caller that already holds both dependencies build the object without providers.
  public static ContactsInfoImpl newInstance(Context context,
      CommunicationDataBase communicationDataBase) {
    return new ContactsInfoImpl(context, communicationDataBase);
  }
}

/*
 * Dagger factory that builds a BlockedNumbersRepositoryImpl from a BlockedNumbersDao supplied by a
 * Provider. create wraps the provider once, and each later get() pulls a dao from it and hands it
 * to newInstance. newInstance can also be called directly when a dao is already at hand.
 */
package com.quadevan.app.data.userProfileData.repository;

import com.quadevan.app.data.userProfileData.local.dao.BlockedNumbersDao;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class BlockedNumbersRepositoryImpl_Factory implements Factory<BlockedNumbersRepositoryImpl> {
  private final Provider<BlockedNumbersDao> blockedNumbersDaoProvider;

  public BlockedNumbersRepositoryImpl_Factory(
      Provider<BlockedNumbersDao> blockedNumbersDaoProvider) {
    this.blockedNumbersDaoProvider = blockedNumbersDaoProvider;
  }

  @Override
  public BlockedNumbersRepositoryImpl get() {
    // Nothing is cached: every get() call asks the provider for a dao again and constructs a new
    // repository.
    return newInstance(blockedNumbersDaoProvider.get());
  }

  public static BlockedNumbersRepositoryImpl_Factory create(
      Provider<BlockedNumbersDao> blockedNumbersDaoProvider) {
    return new BlockedNumbersRepositoryImpl_Factory(blockedNumbersDaoProvider);
  }

  public static BlockedNumbersRepositoryImpl newInstance(BlockedNumbersDao blockedNumbersDao) {
    return new BlockedNumbersRepositoryImpl(blockedNumbersDao);
  }
}

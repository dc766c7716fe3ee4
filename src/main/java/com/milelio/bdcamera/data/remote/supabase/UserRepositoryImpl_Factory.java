/*
 * Builds UserRepositoryImpl for Dagger from four Supabase clients (Auth, Postgrest, Storage and
 * Functions), each held behind a Provider. The create method wraps the four providers in a
 * factory. Each get call then resolves the providers in that order and passes the results to
 * newInstance, which calls the constructor. As a result, every get call constructs a new
 * repository.
 */
package com.milelio.bdcamera.data.remote.supabase;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.auth.Auth;
import io.github.jan.supabase.functions.Functions;
import io.github.jan.supabase.postgrest.Postgrest;
import io.github.jan.supabase.storage.Storage;

public final class UserRepositoryImpl_Factory implements Factory<UserRepositoryImpl> {
  private final Provider<Auth> authProvider;

  private final Provider<Postgrest> postgrestProvider;

  private final Provider<Storage> storageProvider;

  private final Provider<Functions> functionsProvider;

  public UserRepositoryImpl_Factory(Provider<Auth> authProvider,
      Provider<Postgrest> postgrestProvider, Provider<Storage> storageProvider,
      Provider<Functions> functionsProvider) {
    this.authProvider = authProvider;
    this.postgrestProvider = postgrestProvider;
    this.storageProvider = storageProvider;
    this.functionsProvider = functionsProvider;
  }

  @Override
  public UserRepositoryImpl get() {
    // Providers are resolved only here, not when the factory is built, so any failure to obtain a
    // client surfaces on get.
    return newInstance(authProvider.get(), postgrestProvider.get(), storageProvider.get(), functionsProvider.get());
  }

  public static UserRepositoryImpl_Factory create(Provider<Auth> authProvider,
      Provider<Postgrest> postgrestProvider, Provider<Storage> storageProvider,
      Provider<Functions> functionsProvider) {
    return new UserRepositoryImpl_Factory(authProvider, postgrestProvider, storageProvider, functionsProvider);
  }

  public static UserRepositoryImpl newInstance(Auth auth, Postgrest postgrest, Storage storage,
      Functions functions) {
    return new UserRepositoryImpl(auth, postgrest, storage, functions);
  }
}

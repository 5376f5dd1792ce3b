/*
 * Builds a Repository<Inventory> by resolving a RemoteApiService, RxSharedPreferences,
 * ThreadExecutor and DatabaseExecutor from their providers and handing them to
 * RepositoryModule.inventoryRepository. The constructor and create() only store the module and the
 * four providers, so nothing is built until get() runs. get() passes the resolved values to the
 * static inventoryRepository proxy, which calls the module and refuses a null result.
 */
package com.dalmelio.data.repository;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.dalmelio.api.RemoteApiService;
import com.dalmelio.data.executor.DatabaseExecutor;
import com.dalmelio.data.executor.ThreadExecutor;
import com.dalmelio.data.model.Inventory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_InventoryRepositoryFactory implements Factory<Repository<Inventory>> {
  private final RepositoryModule module;

  private final Provider<RemoteApiService> remoteApiServiceProvider;

  private final Provider<RxSharedPreferences> prefsProvider;

  private final Provider<ThreadExecutor> jobExecutorProvider;

  private final Provider<DatabaseExecutor> databaseExecutorProvider;

  public RepositoryModule_InventoryRepositoryFactory(RepositoryModule module,
      Provider<RemoteApiService> remoteApiServiceProvider,
      Provider<RxSharedPreferences> prefsProvider, Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider) {
    this.module = module;
    this.remoteApiServiceProvider = remoteApiServiceProvider;
    this.prefsProvider = prefsProvider;
    this.jobExecutorProvider = jobExecutorProvider;
    this.databaseExecutorProvider = databaseExecutorProvider;
  }

  @Override
  public Repository<Inventory> get() {
    // Each call resolves all four providers again and calls the module again, so this factory
    // keeps no instance of its own. Java evaluates the arguments left to right, so if one provider
    // throws, the providers after it are never asked.
    return inventoryRepository(
        module,
        remoteApiServiceProvider.get(),
        prefsProvider.get(),
        jobExecutorProvider.get(),
        databaseExecutorProvider.get());
  }

  /**
   * This has the same effect as the constructor. It takes the module itself rather than a
   * provider, so the same module object serves every later get().
   */
  public static RepositoryModule_InventoryRepositoryFactory create(RepositoryModule module,
      Provider<RemoteApiService> remoteApiServiceProvider,
      Provider<RxSharedPreferences> prefsProvider, Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider) {
    return new RepositoryModule_InventoryRepositoryFactory(
        module,
        remoteApiServiceProvider,
        prefsProvider,
        jobExecutorProvider,
        databaseExecutorProvider);
  }

  /** Proxies {@link RepositoryModule#inventoryRepository(RemoteApiService, RxSharedPreferences, ThreadExecutor, DatabaseExecutor)} */
  public static Repository<Inventory> inventoryRepository(RepositoryModule instance,
      RemoteApiService remoteApiService, RxSharedPreferences prefs,
      ThreadExecutor jobExecutor, DatabaseExecutor databaseExecutor) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // get() never passes a null repository on. A null instance also fails here, but only after
    // every provider has already been resolved.
    return Preconditions.checkNotNullFromProvides(
        instance.inventoryRepository(remoteApiService, prefs, jobExecutor, databaseExecutor));
  }
}

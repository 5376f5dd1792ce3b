/*
 * Delivers a Repository<Tax> from RepositoryModule.taxRepository, given a RemoteApiService,
 * preferences, a job executor and a database executor. The static taxRepository proxy is the
 * single path into the module: get() resolves the four providers and calls it, and it rejects a
 * null result. The proxy can also be called on its own with values already in hand.
 */
package com.dalmelio.data.repository;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.dalmelio.api.RemoteApiService;
import com.dalmelio.data.executor.DatabaseExecutor;
import com.dalmelio.data.executor.ThreadExecutor;
import com.dalmelio.data.model.Tax;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies Repository<Tax> through RepositoryModule.taxRepository. Only the providers are held,
 * so nothing is resolved until get() runs.
 */
public final class RepositoryModule_TaxRepositoryFactory implements Factory<Repository<Tax>> {
  private final RepositoryModule module;

  private final Provider<RemoteApiService> remoteApiServiceProvider;

  private final Provider<RxSharedPreferences> prefsProvider;

  private final Provider<ThreadExecutor> jobExecutorProvider;

  private final Provider<DatabaseExecutor> databaseExecutorProvider;

  public RepositoryModule_TaxRepositoryFactory(RepositoryModule module,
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
  public Repository<Tax> get() {
    // All four providers are resolved on every call, left to right, and the module method runs
    // each time. A provider that throws ends the call before taxRepository is reached.
    return taxRepository(
        module,
        remoteApiServiceProvider.get(),
        prefsProvider.get(),
        jobExecutorProvider.get(),
        databaseExecutorProvider.get());
  }

  /**
   * Forwards its arguments unchanged to the constructor. No argument is checked for null, so
   * mistakes surface at the first get().
   */
  public static RepositoryModule_TaxRepositoryFactory create(RepositoryModule module,
      Provider<RemoteApiService> remoteApiServiceProvider,
      Provider<RxSharedPreferences> prefsProvider, Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider) {
    return new RepositoryModule_TaxRepositoryFactory(
        module,
        remoteApiServiceProvider,
        prefsProvider,
        jobExecutorProvider,
        databaseExecutorProvider);
  }

  /** Proxies {@link RepositoryModule#taxRepository(RemoteApiService, RxSharedPreferences, ThreadExecutor, DatabaseExecutor)} */
  public static Repository<Tax> taxRepository(RepositoryModule instance,
      RemoteApiService remoteApiService, RxSharedPreferences prefs,
      ThreadExecutor jobExecutor, DatabaseExecutor databaseExecutor) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so get()
    // either returns a repository or fails here.
    return Preconditions.checkNotNullFromProvides(
        instance.taxRepository(remoteApiService, prefs, jobExecutor, databaseExecutor));
  }
}

/*
 * Produces the Repository<Invoice> returned by RepositoryModule.estimateRepository. It holds the
 * module together with four providers: API service, RxSharedPreferences, thread executor and
 * database executor. get() resolves each provider and passes the values to the module method. A
 * null result makes Preconditions.checkNotNullFromProvides throw, so callers never receive null.
 */
package com.dalmelio.data.repository;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.dalmelio.api.RemoteApiService;
import com.dalmelio.data.executor.DatabaseExecutor;
import com.dalmelio.data.executor.ThreadExecutor;
import com.dalmelio.data.model.Invoice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_EstimateRepositoryFactory implements Factory<Repository<Invoice>> {
  /**
   * Stored module instance whose estimateRepository method builds the result.
   */
  private final RepositoryModule module;

  private final Provider<RemoteApiService> remoteApiServiceProvider;

  private final Provider<RxSharedPreferences> prefsProvider;

  private final Provider<ThreadExecutor> jobExecutorProvider;

  private final Provider<DatabaseExecutor> databaseExecutorProvider;

  public RepositoryModule_EstimateRepositoryFactory(RepositoryModule module,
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
  public Repository<Invoice> get() {
    // Resolves the four providers on every call and invokes the module method again each time.
    return estimateRepository(module, remoteApiServiceProvider.get(), prefsProvider.get(), jobExecutorProvider.get(), databaseExecutorProvider.get());
  }

  public static RepositoryModule_EstimateRepositoryFactory create(RepositoryModule module,
      Provider<RemoteApiService> remoteApiServiceProvider,
      Provider<RxSharedPreferences> prefsProvider, Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider) {
    return new RepositoryModule_EstimateRepositoryFactory(module, remoteApiServiceProvider, prefsProvider, jobExecutorProvider, databaseExecutorProvider);
  }

  public static Repository<Invoice> estimateRepository(RepositoryModule instance,
      RemoteApiService remoteApiService, RxSharedPreferences prefs, ThreadExecutor jobExecutor,
      DatabaseExecutor databaseExecutor) {
    // Throws if the module method returns null, rather than passing null on to dependents.
    return Preconditions.checkNotNullFromProvides(instance.estimateRepository(remoteApiService, prefs, jobExecutor, databaseExecutor));
  }
}

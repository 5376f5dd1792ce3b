/*
 * Supplies the Repository<Terms> binding by holding a RepositoryModule and four providers, and on
 * each get() pulling one value from every provider and passing them to
 * RepositoryModule.termsRepository. The static create method builds the factory from the same
 * arguments. The static termsRepository method is the only place the module method is called, so
 * get() and any direct caller go through one null check. Nothing is cached here; whether the same
 * repository comes back depends on scoping applied around this factory.
 */
package com.dalmelio.data.repository;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.dalmelio.api.RemoteApiService;
import com.dalmelio.data.executor.DatabaseExecutor;
import com.dalmelio.data.executor.ThreadExecutor;
import com.dalmelio.data.model.Terms;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_TermsRepositoryFactory implements Factory<Repository<Terms>> {
  /**
   * Module whose termsRepository method builds the result; the field is final, so it is fixed for
   * the factory's lifetime.
   */
  private final RepositoryModule module;

  private final Provider<RemoteApiService> remoteApiServiceProvider;

  private final Provider<RxSharedPreferences> prefsProvider;

  private final Provider<ThreadExecutor> jobExecutorProvider;

  private final Provider<DatabaseExecutor> databaseExecutorProvider;

  public RepositoryModule_TermsRepositoryFactory(
      RepositoryModule module,
      Provider<RemoteApiService> remoteApiServiceProvider,
      Provider<RxSharedPreferences> prefsProvider,
      Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider) {
    this.module = module;
    this.remoteApiServiceProvider = remoteApiServiceProvider;
    this.prefsProvider = prefsProvider;
    this.jobExecutorProvider = jobExecutorProvider;
    this.databaseExecutorProvider = databaseExecutorProvider;
  }

  @Override
  public Repository<Terms> get() {
    // Each call asks every provider anew, in argument order: remote API service, preferences, job
    // executor, then database executor.
    return termsRepository(
        module,
        remoteApiServiceProvider.get(),
        prefsProvider.get(),
        jobExecutorProvider.get(),
        databaseExecutorProvider.get());
  }

  public static RepositoryModule_TermsRepositoryFactory create(
      RepositoryModule module,
      Provider<RemoteApiService> remoteApiServiceProvider,
      Provider<RxSharedPreferences> prefsProvider,
      Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider) {
    return new RepositoryModule_TermsRepositoryFactory(
        module,
        remoteApiServiceProvider,
        prefsProvider,
        jobExecutorProvider,
        databaseExecutorProvider);
  }

  /** Proxies {@link RepositoryModule#termsRepository(RemoteApiService, RxSharedPreferences, ThreadExecutor, DatabaseExecutor)}. */
  public static Repository<Terms> termsRepository(
      RepositoryModule instance,
      RemoteApiService remoteApiService,
      RxSharedPreferences prefs,
      ThreadExecutor jobExecutor,
      DatabaseExecutor databaseExecutor) {
    // Throws if the module method returns null, so callers of get() never receive a null
    // repository.
    return Preconditions.checkNotNullFromProvides(
        instance.termsRepository(remoteApiService, prefs, jobExecutor, databaseExecutor));
  }
}

/*
 * Produces the Repository<Customer> that RepositoryModule.customerRepository returns. The factory
 * keeps the module and four providers: API service, RxSharedPreferences, thread executor and
 * database executor. On get(), it resolves each provider and passes the results to the module
 * method. A null result from the module is rejected by Preconditions.checkNotNullFromProvides,
 * which throws, so callers never receive null.
 */
package com.dalmelio.data.repository;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.dalmelio.api.RemoteApiService;
import com.dalmelio.data.executor.DatabaseExecutor;
import com.dalmelio.data.executor.ThreadExecutor;
import com.dalmelio.data.model.Customer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_CustomerRepositoryFactory implements Factory<Repository<Customer>> {
  /**
   * Stored module instance whose customerRepository method does the real construction.
   */
  private final RepositoryModule module;

  private final Provider<RemoteApiService> remoteApiServiceProvider;

  private final Provider<RxSharedPreferences> prefsProvider;

  private final Provider<ThreadExecutor> jobExecutorProvider;

  private final Provider<DatabaseExecutor> databaseExecutorProvider;

  public RepositoryModule_CustomerRepositoryFactory(RepositoryModule module,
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
  public Repository<Customer> get() {
    // Resolves the four providers on each call and runs the module method again, so each call may
    // return a different repository.
    return customerRepository(module, remoteApiServiceProvider.get(), prefsProvider.get(), jobExecutorProvider.get(), databaseExecutorProvider.get());
  }

  public static RepositoryModule_CustomerRepositoryFactory create(RepositoryModule module,
      Provider<RemoteApiService> remoteApiServiceProvider,
      Provider<RxSharedPreferences> prefsProvider, Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider) {
    return new RepositoryModule_CustomerRepositoryFactory(module, remoteApiServiceProvider, prefsProvider, jobExecutorProvider, databaseExecutorProvider);
  }

  public static Repository<Customer> customerRepository(RepositoryModule instance,
      RemoteApiService remoteApiService, RxSharedPreferences prefs, ThreadExecutor jobExecutor,
      DatabaseExecutor databaseExecutor) {
    // Throws if the module method returns null, rather than passing null to whatever depends on
    // it.
    return Preconditions.checkNotNullFromProvides(instance.customerRepository(remoteApiService, prefs, jobExecutor, databaseExecutor));
  }
}

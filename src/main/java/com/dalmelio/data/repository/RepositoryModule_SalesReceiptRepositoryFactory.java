/*
 * Supplies a Repository<Invoice> through RepositoryModule.salesReceiptRepository, using the remote
 * service, preferences, a job executor and a database executor. The factory stores the module and
 * four providers. get() resolves those providers and passes the values to the static
 * salesReceiptRepository proxy, which invokes the module and turns a null result into an
 * exception. Its result type is shared with the invoice and sales-order factories, so the module
 * method called is what sets it apart.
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

public final class RepositoryModule_SalesReceiptRepositoryFactory implements Factory<Repository<Invoice>> {
  private final RepositoryModule module;

  private final Provider<RemoteApiService> remoteApiServiceProvider;

  private final Provider<RxSharedPreferences> prefsProvider;

  private final Provider<ThreadExecutor> jobExecutorProvider;

  private final Provider<DatabaseExecutor> databaseExecutorProvider;

  public RepositoryModule_SalesReceiptRepositoryFactory(RepositoryModule module,
      Provider<RemoteApiService> remoteApiServiceProvider,
      Provider<RxSharedPreferences> prefsProvider, Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider) {
    // Nothing is validated or resolved during construction. Each provider is consulted only inside
    // get().
    this.module = module;
    this.remoteApiServiceProvider = remoteApiServiceProvider;
    this.prefsProvider = prefsProvider;
    this.jobExecutorProvider = jobExecutorProvider;
    this.databaseExecutorProvider = databaseExecutorProvider;
  }

  @Override
  public Repository<Invoice> get() {
    // The four providers are asked on every call in parameter order, and the module builds a
    // repository per call. An exception from an earlier provider prevents later ones from being
    // resolved.
    return salesReceiptRepository(
        module,
        remoteApiServiceProvider.get(),
        prefsProvider.get(),
        jobExecutorProvider.get(),
        databaseExecutorProvider.get());
  }

  public static RepositoryModule_SalesReceiptRepositoryFactory create(RepositoryModule module,
      Provider<RemoteApiService> remoteApiServiceProvider,
      Provider<RxSharedPreferences> prefsProvider, Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider) {
    return new RepositoryModule_SalesReceiptRepositoryFactory(
        module,
        remoteApiServiceProvider,
        prefsProvider,
        jobExecutorProvider,
        databaseExecutorProvider);
  }

  /** Proxies {@link RepositoryModule#salesReceiptRepository(RemoteApiService, RxSharedPreferences, ThreadExecutor, DatabaseExecutor)} */
  public static Repository<Invoice> salesReceiptRepository(RepositoryModule instance,
      RemoteApiService remoteApiService, RxSharedPreferences prefs,
      ThreadExecutor jobExecutor, DatabaseExecutor databaseExecutor) {
    // checkNotNullFromProvides makes a null return from salesReceiptRepository throw
    // NullPointerException. A null instance fails too, but only after the four values are already
    // resolved.
    return Preconditions.checkNotNullFromProvides(
        instance.salesReceiptRepository(remoteApiService, prefs, jobExecutor, databaseExecutor));
  }
}

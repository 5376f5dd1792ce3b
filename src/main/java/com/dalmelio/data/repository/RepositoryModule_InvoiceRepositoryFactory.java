/*
 * Produces a Repository<Invoice> by calling RepositoryModule.invoiceRepository with a
 * RemoteApiService, preferences, a job executor and a database executor taken from providers.
 * Construction only records the providers. The values are pulled in get() and passed through the
 * static invoiceRepository proxy, which also lets a caller that already holds the four values call
 * the module directly and still get the null check.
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

public final class RepositoryModule_InvoiceRepositoryFactory implements Factory<Repository<Invoice>> {
  private final RepositoryModule module;

  private final Provider<RemoteApiService> remoteApiServiceProvider;

  private final Provider<RxSharedPreferences> prefsProvider;

  private final Provider<ThreadExecutor> jobExecutorProvider;

  private final Provider<DatabaseExecutor> databaseExecutorProvider;

  public RepositoryModule_InvoiceRepositoryFactory(RepositoryModule module,
      Provider<RemoteApiService> remoteApiServiceProvider,
      Provider<RxSharedPreferences> prefsProvider, Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider) {
    // The constructor stores each reference unchecked, so a null provider is not detected here. It
    // surfaces as a NullPointerException the first time get() calls it.
    this.module = module;
    this.remoteApiServiceProvider = remoteApiServiceProvider;
    this.prefsProvider = prefsProvider;
    this.jobExecutorProvider = jobExecutorProvider;
    this.databaseExecutorProvider = databaseExecutorProvider;
  }

  @Override
  public Repository<Invoice> get() {
    // The providers are queried in parameter order on every call and the module method runs each
    // time. Any reuse of one repository therefore has to come from outside this class.
    return invoiceRepository(
        module,
        remoteApiServiceProvider.get(),
        prefsProvider.get(),
        jobExecutorProvider.get(),
        databaseExecutorProvider.get());
  }

  public static RepositoryModule_InvoiceRepositoryFactory create(RepositoryModule module,
      Provider<RemoteApiService> remoteApiServiceProvider,
      Provider<RxSharedPreferences> prefsProvider, Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider) {
    return new RepositoryModule_InvoiceRepositoryFactory(
        module,
        remoteApiServiceProvider,
        prefsProvider,
        jobExecutorProvider,
        databaseExecutorProvider);
  }

  /** Proxies {@link RepositoryModule#invoiceRepository(RemoteApiService, RxSharedPreferences, ThreadExecutor, DatabaseExecutor)} */
  public static Repository<Invoice> invoiceRepository(RepositoryModule instance,
      RemoteApiService remoteApiService, RxSharedPreferences prefs,
      ThreadExecutor jobExecutor, DatabaseExecutor dbExecutor) {
    // A null return from invoiceRepository becomes a NullPointerException at this point instead of
    // reaching the code that asked for the repository.
    return Preconditions.checkNotNullFromProvides(
        instance.invoiceRepository(remoteApiService, prefs, jobExecutor, dbExecutor));
  }
}

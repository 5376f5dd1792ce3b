/*
 * Creates a ListRepository<InvoiceSummary> via RepositoryModule.salesOrderSummaryRepository from
 * preferences and two executors, with no remote service. It has the same result type as the
 * invoice-summary and sales-receipt-summary factories, but it calls its own module method.
 * Providers are stored on construction, resolved in get(), and passed to the static proxy, which
 * checks for null.
 */
package com.dalmelio.data.repository;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.dalmelio.api.model.InvoiceSummary;
import com.dalmelio.data.executor.DatabaseExecutor;
import com.dalmelio.data.executor.ThreadExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_SalesOrderSummaryRepositoryFactory implements Factory<ListRepository<InvoiceSummary>> {
  private final RepositoryModule module;

  private final Provider<RxSharedPreferences> prefsProvider;

  private final Provider<ThreadExecutor> jobExecutorProvider;

  private final Provider<DatabaseExecutor> databaseExecutorProvider;

  public RepositoryModule_SalesOrderSummaryRepositoryFactory(RepositoryModule module,
      Provider<RxSharedPreferences> prefsProvider, Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.jobExecutorProvider = jobExecutorProvider;
    this.databaseExecutorProvider = databaseExecutorProvider;
  }

  @Override
  public ListRepository<InvoiceSummary> get() {
    // Each call resolves preferences, then the job executor, then the database executor, and calls
    // the module again. No instance is cached in this factory.
    return salesOrderSummaryRepository(
        module,
        prefsProvider.get(),
        jobExecutorProvider.get(),
        databaseExecutorProvider.get());
  }

  public static RepositoryModule_SalesOrderSummaryRepositoryFactory create(RepositoryModule module,
      Provider<RxSharedPreferences> prefsProvider, Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider) {
    // A plain forward to the constructor. A null provider is accepted here and fails only when
    // get() runs.
    return new RepositoryModule_SalesOrderSummaryRepositoryFactory(
        module,
        prefsProvider,
        jobExecutorProvider,
        databaseExecutorProvider);
  }

  /** Proxies {@link RepositoryModule#salesOrderSummaryRepository(RxSharedPreferences, ThreadExecutor, DatabaseExecutor)} */
  public static ListRepository<InvoiceSummary> salesOrderSummaryRepository(
      RepositoryModule instance, RxSharedPreferences prefs, ThreadExecutor jobExecutor,
      DatabaseExecutor databaseExecutor) {
    // If salesOrderSummaryRepository returns null, checkNotNullFromProvides throws
    // NullPointerException, so callers of get() can rely on a non-null list repository.
    return Preconditions.checkNotNullFromProvides(
        instance.salesOrderSummaryRepository(prefs, jobExecutor, databaseExecutor));
  }
}

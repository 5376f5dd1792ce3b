/*
 * Supplies a ListRepository<InvoiceSummary> from RepositoryModule.invoiceSummaryRepository, using
 * preferences, a job executor and a database executor. Unlike the single-record factories, it
 * takes no RemoteApiService. The module and three providers are stored at construction, resolved
 * in get(), and routed through the static proxy, which checks the result for null.
 */
package com.dalmelio.data.repository;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.dalmelio.api.model.InvoiceSummary;
import com.dalmelio.data.executor.DatabaseExecutor;
import com.dalmelio.data.executor.ThreadExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_InvoiceSummaryRepositoryFactory implements Factory<ListRepository<InvoiceSummary>> {
  private final RepositoryModule module;

  private final Provider<RxSharedPreferences> prefsProvider;

  private final Provider<ThreadExecutor> jobExecutorProvider;

  private final Provider<DatabaseExecutor> databaseExecutorProvider;

  public RepositoryModule_InvoiceSummaryRepositoryFactory(RepositoryModule module,
      Provider<RxSharedPreferences> prefsProvider, Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.jobExecutorProvider = jobExecutorProvider;
    this.databaseExecutorProvider = databaseExecutorProvider;
  }

  @Override
  public ListRepository<InvoiceSummary> get() {
    // Three providers are resolved left to right on every call, so each get() yields whatever the
    // module method returns for that call. A provider that throws stops the call before the module
    // is reached.
    return invoiceSummaryRepository(
        module,
        prefsProvider.get(),
        jobExecutorProvider.get(),
        databaseExecutorProvider.get());
  }

  public static RepositoryModule_InvoiceSummaryRepositoryFactory create(RepositoryModule module,
      Provider<RxSharedPreferences> prefsProvider, Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider) {
    // The arguments are passed straight to the constructor in the same order. Swapping two
    // providers of the same type would compile but wire the wrong executor.
    return new RepositoryModule_InvoiceSummaryRepositoryFactory(
        module,
        prefsProvider,
        jobExecutorProvider,
        databaseExecutorProvider);
  }

  /** Proxies {@link RepositoryModule#invoiceSummaryRepository(RxSharedPreferences, ThreadExecutor, DatabaseExecutor)} */
  public static ListRepository<InvoiceSummary> invoiceSummaryRepository(
      RepositoryModule instance, RxSharedPreferences prefs, ThreadExecutor jobExecutor,
      DatabaseExecutor databaseExecutor) {
    // The module's result must be non-null, or checkNotNullFromProvides throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(
        instance.invoiceSummaryRepository(prefs, jobExecutor, databaseExecutor));
  }
}

/*
 * Produces the ListRepository<InvoiceSummary> returned by
 * RepositoryModule.estimateSummaryRepository. Only three providers are involved
 * (RxSharedPreferences and the two executors); no API service is used. get() resolves them and
 * calls the module method. Preconditions.checkNotNullFromProvides throws if the module returns
 * null.
 */
package com.dalmelio.data.repository;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.dalmelio.api.model.InvoiceSummary;
import com.dalmelio.data.executor.DatabaseExecutor;
import com.dalmelio.data.executor.ThreadExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_EstimateSummaryRepositoryFactory implements Factory<ListRepository<InvoiceSummary>> {
  /**
   * Stored module instance whose estimateSummaryRepository method builds the result.
   */
  private final RepositoryModule module;

  private final Provider<RxSharedPreferences> prefsProvider;

  private final Provider<ThreadExecutor> jobExecutorProvider;

  private final Provider<DatabaseExecutor> databaseExecutorProvider;

  public RepositoryModule_EstimateSummaryRepositoryFactory(RepositoryModule module,
      Provider<RxSharedPreferences> prefsProvider, Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.jobExecutorProvider = jobExecutorProvider;
    this.databaseExecutorProvider = databaseExecutorProvider;
  }

  @Override
  public ListRepository<InvoiceSummary> get() {
    // Resolves the three providers and calls the module method afresh on every call.
    return estimateSummaryRepository(module, prefsProvider.get(), jobExecutorProvider.get(), databaseExecutorProvider.get());
  }

  public static RepositoryModule_EstimateSummaryRepositoryFactory create(RepositoryModule module,
      Provider<RxSharedPreferences> prefsProvider, Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider) {
    return new RepositoryModule_EstimateSummaryRepositoryFactory(module, prefsProvider, jobExecutorProvider, databaseExecutorProvider);
  }

  public static ListRepository<InvoiceSummary> estimateSummaryRepository(RepositoryModule instance,
      RxSharedPreferences prefs, ThreadExecutor jobExecutor, DatabaseExecutor databaseExecutor) {
    // A null result from the module throws here rather than being handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.estimateSummaryRepository(prefs, jobExecutor, databaseExecutor));
  }
}

/*
 * Builds a Repository<RecurringInvoice> through RepositoryModule.recurringInvoiceRepository. It
 * needs five dependencies: the remote service, preferences, two executors, and a
 * RecurringInvoiceMapper that none of the other repository factories take. Construction stores the
 * module and providers only. get() resolves them and calls the static proxy, which invokes the
 * module and rejects null, and which callers holding the five values can also use directly.
 */
package com.dalmelio.data.repository;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.dalmelio.api.RemoteApiService;
import com.dalmelio.base.data.mapper.RecurringInvoiceMapper;
import com.dalmelio.data.executor.DatabaseExecutor;
import com.dalmelio.data.executor.ThreadExecutor;
import com.dalmelio.data.model.RecurringInvoice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_RecurringInvoiceRepositoryFactory implements Factory<Repository<RecurringInvoice>> {
  private final RepositoryModule module;

  private final Provider<RemoteApiService> remoteApiServiceProvider;

  private final Provider<RxSharedPreferences> prefsProvider;

  private final Provider<ThreadExecutor> jobExecutorProvider;

  private final Provider<DatabaseExecutor> databaseExecutorProvider;

  private final Provider<RecurringInvoiceMapper> recurringInvoiceMapperProvider;

  public RepositoryModule_RecurringInvoiceRepositoryFactory(RepositoryModule module,
      Provider<RemoteApiService> remoteApiServiceProvider,
      Provider<RxSharedPreferences> prefsProvider, Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider,
      Provider<RecurringInvoiceMapper> recurringInvoiceMapperProvider) {
    this.module = module;
    this.remoteApiServiceProvider = remoteApiServiceProvider;
    this.prefsProvider = prefsProvider;
    this.jobExecutorProvider = jobExecutorProvider;
    this.databaseExecutorProvider = databaseExecutorProvider;
    // The mapper provider is kept with the others, so the mapper is fetched lazily alongside them
    // rather than when the factory is created.
    this.recurringInvoiceMapperProvider = recurringInvoiceMapperProvider;
  }

  @Override
  public Repository<RecurringInvoice> get() {
    // All five providers are resolved on each call in the order written, ending with the mapper.
    // The module method receives exactly that order, so reordering parameters here must match the
    // proxy signature.
    return recurringInvoiceRepository(
        module,
        remoteApiServiceProvider.get(),
        prefsProvider.get(),
        jobExecutorProvider.get(),
        databaseExecutorProvider.get(),
        recurringInvoiceMapperProvider.get());
  }

  public static RepositoryModule_RecurringInvoiceRepositoryFactory create(RepositoryModule module,
      Provider<RemoteApiService> remoteApiServiceProvider,
      Provider<RxSharedPreferences> prefsProvider, Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider,
      Provider<RecurringInvoiceMapper> recurringInvoiceMapperProvider) {
    // create() forwards all six arguments unchanged. The four provider types are distinct, so a
    // mix-up among them fails to compile, except that nothing checks the arguments for null.
    return new RepositoryModule_RecurringInvoiceRepositoryFactory(
        module,
        remoteApiServiceProvider,
        prefsProvider,
        jobExecutorProvider,
        databaseExecutorProvider,
        recurringInvoiceMapperProvider);
  }

  /** Proxies {@link RepositoryModule#recurringInvoiceRepository(RemoteApiService, RxSharedPreferences, ThreadExecutor, DatabaseExecutor, RecurringInvoiceMapper)} */
  public static Repository<RecurringInvoice> recurringInvoiceRepository(
      RepositoryModule instance, RemoteApiService remoteApiService, RxSharedPreferences prefs,
      ThreadExecutor jobExecutor, DatabaseExecutor databaseExecutor,
      RecurringInvoiceMapper recurringMapper) {
    // The mapper is passed to the module as its fifth argument. If the module returns null,
    // checkNotNullFromProvides throws NullPointerException instead of returning it.
    return Preconditions.checkNotNullFromProvides(instance.recurringInvoiceRepository(
        remoteApiService, prefs, jobExecutor, databaseExecutor, recurringMapper));
  }
}

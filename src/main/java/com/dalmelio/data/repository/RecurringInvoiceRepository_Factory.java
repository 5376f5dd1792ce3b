/*
 * Builds RecurringInvoiceRepository objects from five providers: API service, a Long preference, a
 * thread executor, a database executor and a mapper. The factory only stores the providers, and
 * nothing is resolved until get() runs. Then each provider is queried and its values are passed to
 * newInstance in constructor order.
 */
package com.dalmelio.data.repository;

import com.f2prateek.rx.preferences2.Preference;
import com.dalmelio.api.RemoteApiService;
import com.dalmelio.base.data.mapper.RecurringInvoiceMapper;
import com.dalmelio.data.executor.DatabaseExecutor;
import com.dalmelio.data.executor.ThreadExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecurringInvoiceRepository_Factory implements Factory<RecurringInvoiceRepository> {
  private final Provider<RemoteApiService> remoteApiServiceProvider;

  /**
   * Supplies a single Long preference; the key it is bound to is decided wherever that provider is
   * bound.
   */
  private final Provider<Preference<Long>> prefProvider;

  private final Provider<ThreadExecutor> jobExecutorProvider;

  private final Provider<DatabaseExecutor> databaseExecutorProvider;

  private final Provider<RecurringInvoiceMapper> recurringInvoiceMapperProvider;

  public RecurringInvoiceRepository_Factory(
      Provider<RemoteApiService> remoteApiServiceProvider, Provider<Preference<Long>> prefProvider,
      Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider,
      Provider<RecurringInvoiceMapper> recurringInvoiceMapperProvider) {
    this.remoteApiServiceProvider = remoteApiServiceProvider;
    this.prefProvider = prefProvider;
    this.jobExecutorProvider = jobExecutorProvider;
    this.databaseExecutorProvider = databaseExecutorProvider;
    this.recurringInvoiceMapperProvider = recurringInvoiceMapperProvider;
  }

  @Override
  public RecurringInvoiceRepository get() {
    // All five providers are queried on every call, and a new repository is constructed each time.
    // The argument order must match RecurringInvoiceRepository's constructor.
    return newInstance(remoteApiServiceProvider.get(), prefProvider.get(), jobExecutorProvider.get(), databaseExecutorProvider.get(), recurringInvoiceMapperProvider.get());
  }

  /**
   * Takes the same five providers, in the same order as the constructor.
   */
  public static RecurringInvoiceRepository_Factory create(
      Provider<RemoteApiService> remoteApiServiceProvider, Provider<Preference<Long>> prefProvider,
      Provider<ThreadExecutor> jobExecutorProvider,
      Provider<DatabaseExecutor> databaseExecutorProvider,
      Provider<RecurringInvoiceMapper> recurringInvoiceMapperProvider) {
    return new RecurringInvoiceRepository_Factory(remoteApiServiceProvider, prefProvider, jobExecutorProvider, databaseExecutorProvider, recurringInvoiceMapperProvider);
  }

  /**
   * Builds the repository directly from already-resolved values, with no provider involved.
   */
  public static RecurringInvoiceRepository newInstance(RemoteApiService remoteApiService,
      Preference<Long> pref, ThreadExecutor jobExecutor, DatabaseExecutor databaseExecutor,
      RecurringInvoiceMapper recurringInvoiceMapper) {
    return new RecurringInvoiceRepository(remoteApiService, pref, jobExecutor, databaseExecutor, recurringInvoiceMapper);
  }
}

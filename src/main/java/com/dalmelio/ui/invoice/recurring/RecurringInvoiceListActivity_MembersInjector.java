/*
 * Fills a RecurringInvoiceListActivity's base-activity fields and its
 * RecurringInvoiceListViewModel field from four providers kept since construction. injectMembers
 * asks each provider once per call. It hands three values to the shared base helpers and assigns
 * the list view model itself.
 */
package com.dalmelio.ui.invoice.recurring;

import com.dalmelio.account.UserManager;
import com.dalmelio.analytics.AnalyticsManager;
import com.dalmelio.base.presentation.viewmodel.ViewModelFactory;
import com.dalmelio.ui.base.AbstractBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecurringInvoiceListActivity_MembersInjector implements MembersInjector<RecurringInvoiceListActivity> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * The RecurringInvoiceListViewModel_Factory in this document builds a new view model on every
   * get(), so if that factory backs this provider, each injection receives its own instance.
   */
  private final Provider<RecurringInvoiceListViewModel> viewModelProvider;

  public RecurringInvoiceListActivity_MembersInjector(Provider<UserManager> userManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<RecurringInvoiceListViewModel> viewModelProvider) {
    this.userManagerProvider = userManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<RecurringInvoiceListActivity> create(
      Provider<UserManager> userManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<RecurringInvoiceListViewModel> viewModelProvider) {
    return new RecurringInvoiceListActivity_MembersInjector(userManagerProvider, viewModelFactoryProvider, analyticsManagerProvider, viewModelProvider);
  }

  /**
   * The base-activity fields are filled first and the list view model last; if a provider throws,
   * the remaining fields stay unset.
   */
  @Override
  public void injectMembers(RecurringInvoiceListActivity instance) {
    AbstractBaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    AbstractBaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    AbstractBaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Assigns directly without a null check, so the field must remain non-private within this
   * package.
   */
  public static void injectViewModel(RecurringInvoiceListActivity instance,
      RecurringInvoiceListViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}

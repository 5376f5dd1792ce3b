/*
 * Fills a RecurringInvoiceActivity's base-activity fields and its RecurringInvoiceViewModel field
 * from four providers kept since construction. Each injectMembers call asks every provider once,
 * passes three values to the shared base helpers, and assigns the view model here.
 */
package com.dalmelio.ui.invoice.recurring;

import com.dalmelio.account.UserManager;
import com.dalmelio.analytics.AnalyticsManager;
import com.dalmelio.base.presentation.viewmodel.ViewModelFactory;
import com.dalmelio.ui.base.AbstractBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecurringInvoiceActivity_MembersInjector implements MembersInjector<RecurringInvoiceActivity> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Asked again on each injection, so repeated injections may receive distinct view models unless
   * the provider is scoped.
   */
  private final Provider<RecurringInvoiceViewModel> viewModelProvider;

  public RecurringInvoiceActivity_MembersInjector(Provider<UserManager> userManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<RecurringInvoiceViewModel> viewModelProvider) {
    this.userManagerProvider = userManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<RecurringInvoiceActivity> create(
      Provider<UserManager> userManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<RecurringInvoiceViewModel> viewModelProvider) {
    return new RecurringInvoiceActivity_MembersInjector(userManagerProvider, viewModelFactoryProvider, analyticsManagerProvider, viewModelProvider);
  }

  /**
   * Order: user manager, view model factory, analytics manager, then this activity's view model; a
   * failing provider stops the remaining assignments.
   */
  @Override
  public void injectMembers(RecurringInvoiceActivity instance) {
    AbstractBaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    AbstractBaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    AbstractBaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Writes the field directly, so it must stay reachable from this package; null passes through
   * unchecked.
   */
  public static void injectViewModel(RecurringInvoiceActivity instance,
      RecurringInvoiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}

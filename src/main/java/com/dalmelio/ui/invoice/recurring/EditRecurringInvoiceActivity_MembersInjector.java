/*
 * Fills the injectable fields of an EditRecurringInvoiceActivity from four providers kept since
 * construction. injectMembers asks each provider for one value per call. The first three go to the
 * shared AbstractBaseActivity_MembersInjector helpers, and the create-or-edit recurring invoice
 * view model is assigned here. Apart from its target type, it has the same structure and order as
 * the AddInvoiceOrRecurringActivity injector, so both activities receive a view model of the same
 * type.
 */
package com.dalmelio.ui.invoice.recurring;

import com.dalmelio.account.UserManager;
import com.dalmelio.analytics.AnalyticsManager;
import com.dalmelio.base.presentation.viewmodel.ViewModelFactory;
import com.dalmelio.ui.base.AbstractBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditRecurringInvoiceActivity_MembersInjector implements MembersInjector<EditRecurringInvoiceActivity> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Asked once per injection; whether two activities share one view model depends on how this
   * provider is scoped.
   */
  private final Provider<CreateOrEditRecurringInvoiceViewModel> createOrEditRecurringInvoiceViewModelProvider;

  public EditRecurringInvoiceActivity_MembersInjector(
      Provider<UserManager> userManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CreateOrEditRecurringInvoiceViewModel> createOrEditRecurringInvoiceViewModelProvider) {
    this.userManagerProvider = userManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.createOrEditRecurringInvoiceViewModelProvider = createOrEditRecurringInvoiceViewModelProvider;
  }

  public static MembersInjector<EditRecurringInvoiceActivity> create(
      Provider<UserManager> userManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CreateOrEditRecurringInvoiceViewModel> createOrEditRecurringInvoiceViewModelProvider) {
    return new EditRecurringInvoiceActivity_MembersInjector(userManagerProvider, viewModelFactoryProvider, analyticsManagerProvider, createOrEditRecurringInvoiceViewModelProvider);
  }

  /**
   * Parent fields come first, then the subclass field; if a provider throws, the fields after it
   * stay unset.
   */
  @Override
  public void injectMembers(EditRecurringInvoiceActivity instance) {
    AbstractBaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    AbstractBaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    AbstractBaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectCreateOrEditRecurringInvoiceViewModel(instance, createOrEditRecurringInvoiceViewModelProvider.get());
  }

  /**
   * Direct field write, which needs the field non-private and in this package; null is stored as
   * given.
   */
  public static void injectCreateOrEditRecurringInvoiceViewModel(
      EditRecurringInvoiceActivity instance,
      CreateOrEditRecurringInvoiceViewModel createOrEditRecurringInvoiceViewModel) {
    instance.createOrEditRecurringInvoiceViewModel = createOrEditRecurringInvoiceViewModel;
  }
}

/*
 * Fills the injectable fields of an AddInvoiceOrRecurringActivity from four providers held since
 * construction. injectMembers asks each provider for one value per call. It passes the first three
 * to the shared AbstractBaseActivity_MembersInjector helpers, which set the base-activity fields,
 * then sets the recurring-invoice view model field itself. The static create method and the public
 * constructor build the same injector. The static inject method lets a caller set that one field
 * without touching the others.
 */
package com.dalmelio.ui.invoice.recurring;

import com.dalmelio.account.UserManager;
import com.dalmelio.analytics.AnalyticsManager;
import com.dalmelio.base.presentation.viewmodel.ViewModelFactory;
import com.dalmelio.ui.base.AbstractBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddInvoiceOrRecurringActivity_MembersInjector implements MembersInjector<AddInvoiceOrRecurringActivity> {
  /**
   * The four providers are held for the injector's lifetime and asked again on every injectMembers
   * call, so their scoping decides whether activities share objects.
   */
  private final Provider<UserManager> userManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<CreateOrEditRecurringInvoiceViewModel> createOrEditRecurringInvoiceViewModelProvider;

  public AddInvoiceOrRecurringActivity_MembersInjector(Provider<UserManager> userManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CreateOrEditRecurringInvoiceViewModel> createOrEditRecurringInvoiceViewModelProvider) {
    this.userManagerProvider = userManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.createOrEditRecurringInvoiceViewModelProvider = createOrEditRecurringInvoiceViewModelProvider;
  }

  public static MembersInjector<AddInvoiceOrRecurringActivity> create(
      Provider<UserManager> userManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CreateOrEditRecurringInvoiceViewModel> createOrEditRecurringInvoiceViewModelProvider) {
    return new AddInvoiceOrRecurringActivity_MembersInjector(userManagerProvider, viewModelFactoryProvider, analyticsManagerProvider, createOrEditRecurringInvoiceViewModelProvider);
  }

  /**
   * Base-class fields are set before the subclass field, each provider's get() is called exactly
   * once per call, and a provider that throws leaves the later fields unset.
   */
  @Override
  public void injectMembers(AddInvoiceOrRecurringActivity instance) {
    AbstractBaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    AbstractBaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    AbstractBaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectCreateOrEditRecurringInvoiceViewModel(instance, createOrEditRecurringInvoiceViewModelProvider.get());
  }

  /**
   * Assigns the field directly, so the field must stay non-private and in this package; a null
   * argument is stored unchanged.
   */
  public static void injectCreateOrEditRecurringInvoiceViewModel(
      AddInvoiceOrRecurringActivity instance,
      CreateOrEditRecurringInvoiceViewModel createOrEditRecurringInvoiceViewModel) {
    instance.createOrEditRecurringInvoiceViewModel = createOrEditRecurringInvoiceViewModel;
  }
}

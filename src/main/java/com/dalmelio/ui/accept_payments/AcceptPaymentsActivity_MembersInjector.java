/*
 * Dagger members injector that fills the injected fields of AcceptPaymentsActivity. It keeps four
 * providers and, on each injectMembers call, takes one instance from each. The user manager, view
 * model factory and analytics manager go through the base activity's injector methods, then the
 * payments repository is assigned to the activity's own field. The static create method is a
 * factory equivalent to the constructor.
 */
package com.dalmelio.ui.accept_payments;

import com.dalmelio.account.UserManager;
import com.dalmelio.analytics.AnalyticsManager;
import com.dalmelio.base.presentation.viewmodel.ViewModelFactory;
import com.dalmelio.data.repository.PaymentsRepository;
import com.dalmelio.ui.base.AbstractBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AcceptPaymentsActivity_MembersInjector implements MembersInjector<AcceptPaymentsActivity> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PaymentsRepository> paymentsRepositoryProvider;

  public AcceptPaymentsActivity_MembersInjector(Provider<UserManager> userManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider) {
    this.userManagerProvider = userManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.paymentsRepositoryProvider = paymentsRepositoryProvider;
  }

  public static MembersInjector<AcceptPaymentsActivity> create(
      Provider<UserManager> userManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PaymentsRepository> paymentsRepositoryProvider) {
    return new AcceptPaymentsActivity_MembersInjector(userManagerProvider, viewModelFactoryProvider, analyticsManagerProvider, paymentsRepositoryProvider);
  }

  @Override
  public void injectMembers(AcceptPaymentsActivity instance) {
    // Fields declared by the base activity are filled first, through its own injector, before this
    // class's field.
    AbstractBaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    AbstractBaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    AbstractBaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectPaymentsRepository(instance, paymentsRepositoryProvider.get());
  }

  /**
   * Static so it can be called on its own; it writes the field directly, so that field cannot be
   * private.
   */
  public static void injectPaymentsRepository(AcceptPaymentsActivity instance,
      PaymentsRepository paymentsRepository) {
    instance.paymentsRepository = paymentsRepository;
  }
}

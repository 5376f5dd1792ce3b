/*
 * Fills the injected fields of an AbstractBaseActivity from three Dagger providers. injectMembers
 * takes one value from each provider, in the order user manager, view-model factory, analytics
 * manager, and writes it straight into the matching field. Those fields must therefore be
 * reachable from this package. The static inject methods each set one field and can be used on
 * their own.
 */
package com.dalmelio.ui.base;

import com.dalmelio.account.UserManager;
import com.dalmelio.analytics.AnalyticsManager;
import com.dalmelio.base.presentation.viewmodel.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds the providers given at construction; create is a static shortcut to the constructor.
 */
public final class AbstractBaseActivity_MembersInjector implements MembersInjector<AbstractBaseActivity> {
  private final Provider<UserManager> userManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public AbstractBaseActivity_MembersInjector(Provider<UserManager> userManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.userManagerProvider = userManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<AbstractBaseActivity> create(
      Provider<UserManager> userManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new AbstractBaseActivity_MembersInjector(userManagerProvider, viewModelFactoryProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(AbstractBaseActivity instance) {
    // The providers are asked again on every call, so whether two activities share an instance
    // depends on how each provider is bound.
    injectUserManager(instance, userManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectUserManager(AbstractBaseActivity instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectViewModelFactory(AbstractBaseActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAnalyticsManager(AbstractBaseActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}

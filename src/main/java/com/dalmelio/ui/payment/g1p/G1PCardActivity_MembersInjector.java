/*
 * Sets the activity's injected fields from Dagger providers. create wraps the five providers, and
 * injectMembers reads each one with get() at injection time. It passes the three base-activity
 * values to AbstractBaseActivity_MembersInjector and assigns preferences and g1p directly. The
 * static inject methods can also be called alone to set a single field.
 */
package com.dalmelio.ui.payment.g1p;

import com.dalmelio.account.UserManager;
import com.dalmelio.analytics.AnalyticsManager;
import com.dalmelio.base.presentation.viewmodel.ViewModelFactory;
import com.dalmelio.data.preferences.AppPreferences;
import com.dalmelio.payment.g1p.G1PWrapper;
import com.dalmelio.ui.base.AbstractBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class G1PCardActivity_MembersInjector implements MembersInjector<G1PCardActivity> {
  /**
   * One provider per injected field; each is only stored here and is not queried until
   * injectMembers runs.
   */
  private final Provider<UserManager> userManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppPreferences> preferencesProvider;

  private final Provider<G1PWrapper> g1pProvider;

  public G1PCardActivity_MembersInjector(Provider<UserManager> userManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppPreferences> preferencesProvider, Provider<G1PWrapper> g1pProvider) {
    this.userManagerProvider = userManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.g1pProvider = g1pProvider;
  }

  public static MembersInjector<G1PCardActivity> create(
      Provider<UserManager> userManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppPreferences> preferencesProvider, Provider<G1PWrapper> g1pProvider) {
    return new G1PCardActivity_MembersInjector(
        userManagerProvider,
        viewModelFactoryProvider,
        analyticsManagerProvider,
        preferencesProvider,
        g1pProvider);
  }

  @Override
  public void injectMembers(G1PCardActivity instance) {
    // Base-class fields are set first, then this class's two fields. get() is called again on
    // every injectMembers call, so whether the same instance returns depends on the provider.
    AbstractBaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
    AbstractBaseActivity_MembersInjector.injectViewModelFactory(
        instance, viewModelFactoryProvider.get());
    AbstractBaseActivity_MembersInjector.injectAnalyticsManager(
        instance, analyticsManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectG1p(instance, g1pProvider.get());
  }

  /**
   * A plain assignment with no null check, so a null value is stored as given.
   */
  public static void injectPreferences(G1PCardActivity instance, AppPreferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Sets the package-visible g1p field that the activity later reads after createScopeAndInject.
   */
  public static void injectG1p(G1PCardActivity instance, G1PWrapper g1p) {
    instance.g1p = g1p;
  }
}

/*
 * Dagger component implementation that wires the G1P payment objects and injects them into the
 * card and signature activities. The Builder collects a G1PModule and an AppComponent, and build
 * creates the component. initialize then sets up one provider chain: a terminal implementation,
 * the module-configured terminal built from it, and a G1PWrapper built from that terminal plus app
 * preferences. The terminal, its configured form and the wrapper are memoized for the component's
 * lifetime. Objects taken from AppComponent are fetched again on each injection, and both inject
 * paths set the base-activity members before the activity's own fields.
 */
package com.dalmelio.payment.g1p;

import com.dalmelio.data.preferences.AppPreferences;
import com.dalmelio.di.component.AppComponent;
import com.dalmelio.payment.g1p.terminal.G1PTerminal;
import com.dalmelio.payment.g1p.terminal.G1PTerminalImpl;
import com.dalmelio.payment.g1p.terminal.G1PTerminalImpl_Factory;
import com.dalmelio.ui.base.AbstractBaseActivity_MembersInjector;
import com.dalmelio.ui.payment.g1p.G1PCardActivity;
import com.dalmelio.ui.payment.g1p.G1PCardActivity_MembersInjector;
import com.dalmelio.ui.payment.g1p.G1PSignatureActivity;
import com.dalmelio.ui.payment.g1p.G1PSignatureActivity_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerG1PComponent {
  private DaggerG1PComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private G1PModule g1PModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder g1PModule(G1PModule g1PModule) {
      this.g1PModule = Preconditions.checkNotNull(g1PModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public G1PComponent build() {
      // A missing module is allowed and replaced with a default instance, because G1PModule can be
      // built with no arguments.
      if (g1PModule == null) {
        this.g1PModule = new G1PModule();
      }
      // AppComponent has no default; build throws IllegalStateException if appComponent was never
      // called.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new G1PComponentImpl(g1PModule, appComponent);
    }
  }

  private static final class G1PComponentImpl implements G1PComponent {
    private final AppComponent appComponent;

    private final G1PComponentImpl g1PComponentImpl = this;

    private Provider<G1PTerminalImpl> g1PTerminalImplProvider;

    private Provider<G1PTerminal> provideG1PTerminalProvider;

    private Provider<AppPreferences> appPreferencesProvider;

    private Provider<G1PWrapper> g1PWrapperProvider;

    private G1PComponentImpl(G1PModule g1PModule, AppComponent appComponentParam) {
      this.appComponent = appComponentParam;
      initialize(g1PModule, appComponentParam);
    }

    private void initialize(final G1PModule g1PModule,
        final AppComponent appComponentParam) {
      // DoubleCheck memoizes the wrapped provider, so within one component the factory runs at
      // most once and every later get returns that same instance.
      this.g1PTerminalImplProvider = DoubleCheck.provider(G1PTerminalImpl_Factory.create());
      this.provideG1PTerminalProvider = DoubleCheck.provider(G1PModule_ProvideG1PTerminalFactory.create(g1PModule, g1PTerminalImplProvider));
      // This provider is not wrapped in DoubleCheck, so each get asks AppComponent again and
      // AppComponent decides the preferences' lifetime.
      this.appPreferencesProvider = new AppPreferencesProvider(appComponentParam);
      // The wrapper is built from the terminal provider assigned above, so these assignments must
      // keep this order or a null provider would be captured.
      this.g1PWrapperProvider = DoubleCheck.provider(G1PWrapper_Factory.create(provideG1PTerminalProvider, appPreferencesProvider));
    }

    @Override
    public void inject(G1PCardActivity activity) {
      injectG1PCardActivity(activity);
    }

    @Override
    public void inject(G1PSignatureActivity activity) {
      injectG1PSignatureActivity(activity);
    }

    private G1PCardActivity injectG1PCardActivity(G1PCardActivity instance) {
      AbstractBaseActivity_MembersInjector.injectUserManager(instance, Preconditions.checkNotNullFromComponent(appComponent.userManager()));
      AbstractBaseActivity_MembersInjector.injectViewModelFactory(instance, Preconditions.checkNotNullFromComponent(appComponent.vmfactory()));
      AbstractBaseActivity_MembersInjector.injectAnalyticsManager(instance, Preconditions.checkNotNullFromComponent(appComponent.analyticsManager()));
      G1PCardActivity_MembersInjector.injectPreferences(instance, Preconditions.checkNotNullFromComponent(appComponent.appPreferences()));
      // Both activities receive the same memoized wrapper from this component.
      G1PCardActivity_MembersInjector.injectG1p(instance, g1PWrapperProvider.get());
      return instance;
    }

    private G1PSignatureActivity injectG1PSignatureActivity(G1PSignatureActivity instance) {
      AbstractBaseActivity_MembersInjector.injectUserManager(instance, Preconditions.checkNotNullFromComponent(appComponent.userManager()));
      AbstractBaseActivity_MembersInjector.injectViewModelFactory(instance, Preconditions.checkNotNullFromComponent(appComponent.vmfactory()));
      AbstractBaseActivity_MembersInjector.injectAnalyticsManager(instance, Preconditions.checkNotNullFromComponent(appComponent.analyticsManager()));
      G1PSignatureActivity_MembersInjector.injectG1p(instance, g1PWrapperProvider.get());
      return instance;
    }

    /**
     * Adapts AppComponent's preference accessor to a Provider. checkNotNullFromComponent throws
     * instead of letting a null be injected.
     */
    private static final class AppPreferencesProvider implements Provider<AppPreferences> {
      private final AppComponent appComponent;

      AppPreferencesProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public AppPreferences get() {
        return Preconditions.checkNotNullFromComponent(appComponent.appPreferences());
      }
    }
  }
}

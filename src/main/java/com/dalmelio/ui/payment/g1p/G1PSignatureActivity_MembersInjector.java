/*
 * Fills the injectable fields of a G1PSignatureActivity from four providers. Three of them feed
 * fields declared on the base activity and are set through that class's injector, and one feeds
 * the G1P wrapper. injectMembers asks every provider for a value on each call, so the providers'
 * scoping decides whether instances are shared.
 */
package com.dalmelio.ui.payment.g1p;

import com.dalmelio.account.UserManager;
import com.dalmelio.analytics.AnalyticsManager;
import com.dalmelio.base.presentation.viewmodel.ViewModelFactory;
import com.dalmelio.payment.g1p.G1PWrapper;
import com.dalmelio.ui.base.AbstractBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class G1PSignatureActivity_MembersInjector implements MembersInjector<G1PSignatureActivity> {
    private final Provider<UserManager> userManagerProvider;

    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    private final Provider<AnalyticsManager> analyticsManagerProvider;

    private final Provider<G1PWrapper> g1pProvider;

    public G1PSignatureActivity_MembersInjector(
            Provider<UserManager> userManagerProvider,
            Provider<ViewModelFactory> viewModelFactoryProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<G1PWrapper> g1pProvider) {
        this.userManagerProvider = userManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.g1pProvider = g1pProvider;
    }

    /**
     * A plain factory method: each call returns a new injector over the given providers.
     */
    public static MembersInjector<G1PSignatureActivity> create(
            Provider<UserManager> userManagerProvider,
            Provider<ViewModelFactory> viewModelFactoryProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<G1PWrapper> g1pProvider) {
        return new G1PSignatureActivity_MembersInjector(
                userManagerProvider, viewModelFactoryProvider, analyticsManagerProvider, g1pProvider);
    }

    @Override
    public void injectMembers(G1PSignatureActivity instance) {
        // Base-class fields are filled before the subclass field, in the same order the providers
        // are declared.
        AbstractBaseActivity_MembersInjector.injectUserManager(instance, userManagerProvider.get());
        AbstractBaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
        AbstractBaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
        // get is called at injection time rather than in the constructor, so each injection can
        // receive a different instance when the provider is unscoped.
        injectG1p(instance, g1pProvider.get());
    }

    public static void injectG1p(G1PSignatureActivity instance, G1PWrapper g1p) {
        // Writes the package-visible field directly, which works because this class sits in the
        // activity's package.
        instance.g1p = g1p;
    }
}

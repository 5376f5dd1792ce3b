/*
 * Dagger factory for StripePaymentViewModel, which takes no constructor arguments. Create returns
 * one shared factory, while get and newInstance each build a new object.
 */
package com.dalmelio.ui.payment.stripe;

import dagger.internal.Factory;

@SuppressWarnings("rawtypes")
public final class StripePaymentViewModel_Factory implements Factory<StripePaymentViewModel> {
    @Override
    public StripePaymentViewModel get() {
        return newInstance();
    }

    public static StripePaymentViewModel_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static StripePaymentViewModel newInstance() {
        return new StripePaymentViewModel();
    }

    /**
     * Initialised on first access through class loading, so the shared factory is created once
     * without explicit locking.
     */
    private static final class InstanceHolder {
        private static final StripePaymentViewModel_Factory INSTANCE = new StripePaymentViewModel_Factory();
    }
}

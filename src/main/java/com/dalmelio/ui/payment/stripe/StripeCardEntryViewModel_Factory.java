/*
 * Gives Dagger a StripeCardEntryViewModel factory with no dependencies. Create returns one shared
 * factory, and get constructs a new view model every time it is called.
 */
package com.dalmelio.ui.payment.stripe;

import dagger.internal.Factory;

@SuppressWarnings("rawtypes")
public final class StripeCardEntryViewModel_Factory implements Factory<StripeCardEntryViewModel> {
    @Override
    public StripeCardEntryViewModel get() {
        return newInstance();
    }

    public static StripeCardEntryViewModel_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static StripeCardEntryViewModel newInstance() {
        return new StripeCardEntryViewModel();
    }

    /**
     * Lazy holder: the single factory is built when create first touches this class, with thread
     * safety from class initialisation.
     */
    private static final class InstanceHolder {
        private static final StripeCardEntryViewModel_Factory INSTANCE = new StripeCardEntryViewModel_Factory();
    }
}

/*
 * Dependency-free Dagger factory for TaxListViewModel. Create always returns one shared factory,
 * and get builds a fresh view model each time.
 */
package com.dalmelio.ui.tax;

import dagger.internal.Factory;

@SuppressWarnings("rawtypes")
public final class TaxListViewModel_Factory implements Factory<TaxListViewModel> {
    @Override
    public TaxListViewModel get() {
        return newInstance();
    }

    public static TaxListViewModel_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static TaxListViewModel newInstance() {
        return new TaxListViewModel();
    }

    /**
     * The holder class delays creating the shared factory until create first needs it, and class
     * initialisation makes that thread-safe.
     */
    private static final class InstanceHolder {
        private static final TaxListViewModel_Factory INSTANCE = new TaxListViewModel_Factory();
    }
}

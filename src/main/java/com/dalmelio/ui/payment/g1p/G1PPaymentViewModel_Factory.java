/*
 * Supplies G1PPaymentViewModel objects with no dependencies. Each get or newInstance call builds a
 * new view model, and create returns one shared factory.
 */
package com.dalmelio.ui.payment.g1p;

import dagger.internal.Factory;

public final class G1PPaymentViewModel_Factory implements Factory<G1PPaymentViewModel> {
    @Override
    public G1PPaymentViewModel get() {
        return newInstance();
    }

    public static G1PPaymentViewModel_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * No constructor arguments are needed, so the factory keeps no state of its own.
     */
    public static G1PPaymentViewModel newInstance() {
        return new G1PPaymentViewModel();
    }

    private static final class InstanceHolder {
        private static final G1PPaymentViewModel_Factory INSTANCE = new G1PPaymentViewModel_Factory();
    }
}

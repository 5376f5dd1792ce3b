/*
 * Supplies Dagger with PaystandPaymentViewModel objects. The view model needs no dependencies, so
 * create always hands out one shared factory, and get builds a new view model on each call.
 */
package com.dalmelio.ui.payment.paystand;

import dagger.internal.Factory;

@SuppressWarnings("rawtypes")
public final class PaystandPaymentViewModel_Factory implements Factory<PaystandPaymentViewModel> {
    @Override
    public PaystandPaymentViewModel get() {
        return newInstance();
    }

    public static PaystandPaymentViewModel_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static PaystandPaymentViewModel newInstance() {
        return new PaystandPaymentViewModel();
    }

    /**
     * The holder idiom creates the shared factory lazily on first use of create, with the JVM's
     * class initialisation making that thread-safe.
     */
    private static final class InstanceHolder {
        private static final PaystandPaymentViewModel_Factory INSTANCE = new PaystandPaymentViewModel_Factory();
    }
}

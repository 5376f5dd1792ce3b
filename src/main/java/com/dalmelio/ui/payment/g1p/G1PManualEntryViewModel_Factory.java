/*
 * Supplies G1PManualEntryViewModel instances. get and newInstance each build a fresh view model,
 * while create returns one shared factory.
 */
package com.dalmelio.ui.payment.g1p;

import dagger.internal.Factory;

public final class G1PManualEntryViewModel_Factory implements Factory<G1PManualEntryViewModel> {
    @Override
    public G1PManualEntryViewModel get() {
        return newInstance();
    }

    public static G1PManualEntryViewModel_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static G1PManualEntryViewModel newInstance() {
        return new G1PManualEntryViewModel();
    }

    /**
     * The nested holder defers building the shared factory until create is first called, and Java
     * class initialization makes that creation happen once.
     */
    private static final class InstanceHolder {
        private static final G1PManualEntryViewModel_Factory INSTANCE = new G1PManualEntryViewModel_Factory();
    }
}

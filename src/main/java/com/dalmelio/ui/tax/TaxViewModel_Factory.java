/*
 * Builds TaxViewModel in two steps: a no-argument construction, then field injection of a Tax
 * repository taken from the provider on each get call.
 */
package com.dalmelio.ui.tax;

import com.dalmelio.data.model.Tax;
import com.dalmelio.data.repository.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class TaxViewModel_Factory implements Factory<TaxViewModel> {
    private final Provider<Repository<Tax>> repositoryProvider;

    public TaxViewModel_Factory(Provider<Repository<Tax>> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public TaxViewModel get() {
        TaxViewModel instance = newInstance();
        // The repository is assigned only after the constructor returns, so the constructor cannot
        // rely on it.
        TaxViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
        return instance;
    }

    public static TaxViewModel_Factory create(Provider<Repository<Tax>> repositoryProvider) {
        return new TaxViewModel_Factory(repositoryProvider);
    }

    /**
     * Produces an instance with repository unset, leaving injection to the caller.
     */
    public static TaxViewModel newInstance() {
        return new TaxViewModel();
    }
}

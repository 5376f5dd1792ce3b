/*
 * Creates AddTaxViewModel through its no-argument constructor, then sets its repository field. The
 * Tax repository comes from the provider each time get runs.
 */
package com.dalmelio.ui.tax;

import com.dalmelio.data.model.Tax;
import com.dalmelio.data.repository.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("rawtypes")
public final class AddTaxViewModel_Factory implements Factory<AddTaxViewModel> {
    private final Provider<Repository<Tax>> repositoryProvider;

    public AddTaxViewModel_Factory(Provider<Repository<Tax>> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public AddTaxViewModel get() {
        AddTaxViewModel instance = newInstance();
        // Field injection happens after construction, so repository is still null while the
        // constructor runs and must not be used there.
        AddTaxViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
        return instance;
    }

    public static AddTaxViewModel_Factory create(Provider<Repository<Tax>> repositoryProvider) {
        return new AddTaxViewModel_Factory(repositoryProvider);
    }

    /**
     * Returns a bare instance with no repository set, which callers have to inject themselves.
     */
    public static AddTaxViewModel newInstance() {
        return new AddTaxViewModel();
    }
}

/*
 * Sets the repository field on an AddTaxViewModel that already exists. Callers can use
 * injectMembers with the held provider, or the static injectRepository, which the factory calls
 * directly with its own provider's value.
 */
package com.dalmelio.ui.tax;

import com.dalmelio.data.model.Tax;
import com.dalmelio.data.repository.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class AddTaxViewModel_MembersInjector implements MembersInjector<AddTaxViewModel> {
    private final Provider<Repository<Tax>> repositoryProvider;

    public AddTaxViewModel_MembersInjector(Provider<Repository<Tax>> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<AddTaxViewModel> create(Provider<Repository<Tax>> repositoryProvider) {
        return new AddTaxViewModel_MembersInjector(repositoryProvider);
    }

    @Override
    public void injectMembers(AddTaxViewModel instance) {
        // The provider is read on each injection, so several instances may each receive a
        // different repository, depending on how it is scoped.
        injectRepository(instance, repositoryProvider.get());
    }

    public static void injectRepository(AddTaxViewModel instance, Repository<Tax> repository) {
        // A plain field write with no check, so a null repository is stored as given.
        instance.repository = (repository);
    }
}

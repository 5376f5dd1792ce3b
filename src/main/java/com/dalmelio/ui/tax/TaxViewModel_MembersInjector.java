/*
 * Assigns the repository field of an existing TaxViewModel. InjectMembers reads the held provider,
 * while the static injectRepository takes a repository directly and is the path the factory uses.
 */
package com.dalmelio.ui.tax;

import com.dalmelio.data.model.Tax;
import com.dalmelio.data.repository.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class TaxViewModel_MembersInjector implements MembersInjector<TaxViewModel> {
    private final Provider<Repository<Tax>> repositoryProvider;

    public TaxViewModel_MembersInjector(Provider<Repository<Tax>> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static MembersInjector<TaxViewModel> create(Provider<Repository<Tax>> repositoryProvider) {
        return new TaxViewModel_MembersInjector(repositoryProvider);
    }

    @Override
    public void injectMembers(TaxViewModel instance) {
        // Each call asks the provider again, so whether instances share a repository follows the
        // provider's scoping.
        injectRepository(instance, repositoryProvider.get());
    }

    public static void injectRepository(TaxViewModel instance, Repository<Tax> repository) {
        // Direct field assignment with no validation, so a null argument leaves the field null.
        instance.repository = (repository);
    }
}

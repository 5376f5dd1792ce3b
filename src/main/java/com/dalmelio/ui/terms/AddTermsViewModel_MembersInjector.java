/*
 * Sets the repository field on an add-terms view model that already exists. injectMembers takes a
 * value from its provider, while the static injectRepository lets the factory assign a repository
 * it already holds.
 */
package com.dalmelio.ui.terms;

import com.dalmelio.data.model.Terms;
import com.dalmelio.data.repository.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddTermsViewModel_MembersInjector implements MembersInjector<AddTermsViewModel> {
  private final Provider<Repository<Terms>> repositoryProvider;

  public AddTermsViewModel_MembersInjector(Provider<Repository<Terms>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<AddTermsViewModel> create(Provider<Repository<Terms>> repositoryProvider) {
    return new AddTermsViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(AddTermsViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(AddTermsViewModel instance, Repository<Terms> repository) {
    // This is a direct field write, so the field cannot be private.
    instance.repository = repository;
  }
}

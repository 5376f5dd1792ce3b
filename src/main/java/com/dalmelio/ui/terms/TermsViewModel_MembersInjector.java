/*
 * Sets the repository field on a terms view model that already exists. injectMembers takes a value
 * from its provider, while the static injectRepository lets the factory pass a repository it
 * already holds.
 */
package com.dalmelio.ui.terms;

import com.dalmelio.data.model.Terms;
import com.dalmelio.data.repository.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TermsViewModel_MembersInjector implements MembersInjector<TermsViewModel> {
  private final Provider<Repository<Terms>> repositoryProvider;

  public TermsViewModel_MembersInjector(Provider<Repository<Terms>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<TermsViewModel> create(Provider<Repository<Terms>> repositoryProvider) {
    return new TermsViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(TermsViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(TermsViewModel instance, Repository<Terms> repository) {
    // This is a direct field write, so the field cannot be private.
    instance.repository = repository;
  }
}

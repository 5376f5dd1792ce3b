/*
 * Creates add-terms view models for Dagger. get calls the no-argument constructor, then assigns
 * the repository field from the provider. The provider is asked once for each call.
 */
package com.dalmelio.ui.terms;

import com.dalmelio.data.model.Terms;
import com.dalmelio.data.repository.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddTermsViewModel_Factory implements Factory<AddTermsViewModel> {
  private final Provider<Repository<Terms>> repositoryProvider;

  public AddTermsViewModel_Factory(Provider<Repository<Terms>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AddTermsViewModel get() {
    AddTermsViewModel instance = newInstance();
    // The repository is set only after construction, so the view model's constructor cannot use
    // it.
    AddTermsViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  /**
   * Each call wraps the given provider in a new factory.
   */
  public static AddTermsViewModel_Factory create(Provider<Repository<Terms>> repositoryProvider) {
    return new AddTermsViewModel_Factory(repositoryProvider);
  }

  public static AddTermsViewModel newInstance() {
    return new AddTermsViewModel();
  }
}

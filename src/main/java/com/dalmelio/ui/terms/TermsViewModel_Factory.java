/*
 * Creates terms view models for Dagger. get calls the no-argument constructor, then assigns the
 * repository field from the provider. The provider is asked once for each call.
 */
package com.dalmelio.ui.terms;

import com.dalmelio.data.model.Terms;
import com.dalmelio.data.repository.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TermsViewModel_Factory implements Factory<TermsViewModel> {
  private final Provider<Repository<Terms>> repositoryProvider;

  public TermsViewModel_Factory(Provider<Repository<Terms>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TermsViewModel get() {
    TermsViewModel instance = newInstance();
    // The repository is set after construction, so the constructor cannot rely on it.
    TermsViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  /**
   * Each call wraps the given provider in a new factory.
   */
  public static TermsViewModel_Factory create(Provider<Repository<Terms>> repositoryProvider) {
    return new TermsViewModel_Factory(repositoryProvider);
  }

  public static TermsViewModel newInstance() {
    return new TermsViewModel();
  }
}

/*
 * Supplies CustomerViewModel instances to Dagger. get builds the view model with its no-argument
 * constructor, then sets its repository through CustomerViewModel_MembersInjector. The repository
 * comes from the provider on every call, so whether view models share one depends on how that
 * provider is scoped.
 */
package com.dalmelio.ui.customer;

import com.dalmelio.data.model.Customer;
import com.dalmelio.data.repository.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerViewModel_Factory implements Factory<CustomerViewModel> {
  private final Provider<Repository<Customer>> repositoryProvider;

  public CustomerViewModel_Factory(Provider<Repository<Customer>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CustomerViewModel get() {
    // Construction comes before injection, so the repository field is still unset until the next
    // line runs.
    CustomerViewModel instance = newInstance();
    CustomerViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static CustomerViewModel_Factory create(
      Provider<Repository<Customer>> repositoryProvider) {
    return new CustomerViewModel_Factory(repositoryProvider);
  }

  public static CustomerViewModel newInstance() {
    return new CustomerViewModel();
  }
}

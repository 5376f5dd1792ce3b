/*
 * Creates CustomerListViewModel instances for Dagger: get calls the no-argument constructor, then
 * fills the repository field through CustomerListViewModel_MembersInjector, asking the provider
 * for a repository on every call.
 */
package com.dalmelio.ui.customer;

import com.dalmelio.data.model.Customer;
import com.dalmelio.data.repository.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerListViewModel_Factory implements Factory<CustomerListViewModel> {
  private final Provider<Repository<Customer>> repositoryProvider;

  public CustomerListViewModel_Factory(Provider<Repository<Customer>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CustomerListViewModel get() {
    CustomerListViewModel instance = newInstance();
    // The field is set only after construction, so the view model's constructor cannot use
    // repository.
    CustomerListViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static CustomerListViewModel_Factory create(
      Provider<Repository<Customer>> repositoryProvider) {
    return new CustomerListViewModel_Factory(repositoryProvider);
  }

  public static CustomerListViewModel newInstance() {
    return new CustomerListViewModel();
  }
}

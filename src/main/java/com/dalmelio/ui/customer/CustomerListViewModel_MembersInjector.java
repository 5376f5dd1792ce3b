/*
 * Sets the repository field of an existing CustomerListViewModel. injectMembers takes a repository
 * from the provider on each call and passes it to injectRepository, which the view model's factory
 * also calls after building an instance.
 */
package com.dalmelio.ui.customer;

import com.dalmelio.data.model.Customer;
import com.dalmelio.data.repository.Repository;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class CustomerListViewModel_MembersInjector
    implements MembersInjector<CustomerListViewModel> {
  private final Provider<Repository<Customer>> repositoryProvider;

  public CustomerListViewModel_MembersInjector(
      Provider<Repository<Customer>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<CustomerListViewModel> create(
      Provider<Repository<Customer>> repositoryProvider) {
    return new CustomerListViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(CustomerListViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  @InjectedFieldSignature("com.dalmelio.ui.customer.CustomerListViewModel.repository")
  public static void injectRepository(CustomerListViewModel instance,
      Repository<Customer> repository) {
    // A direct assignment requires repository to be reachable from this package, so the field
    // cannot be private.
    instance.repository = repository;
  }
}

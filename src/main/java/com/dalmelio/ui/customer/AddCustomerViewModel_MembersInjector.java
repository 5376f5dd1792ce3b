/*
 * Sets the repository field on an existing AddCustomerViewModel. injectMembers asks the provider
 * for a repository on each call, while the static injectRepository lets the factory do the same
 * assignment with a value it already holds.
 */
package com.dalmelio.ui.customer;

import com.dalmelio.data.model.Customer;
import com.dalmelio.data.repository.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddCustomerViewModel_MembersInjector implements MembersInjector<AddCustomerViewModel> {
  private final Provider<Repository<Customer>> repositoryProvider;

  public AddCustomerViewModel_MembersInjector(Provider<Repository<Customer>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<AddCustomerViewModel> create(
      Provider<Repository<Customer>> repositoryProvider) {
    return new AddCustomerViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(AddCustomerViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(AddCustomerViewModel instance,
      Repository<Customer> repository) {
    // A direct field write, so the field must not be private to the view model.
    instance.repository = repository;
  }
}

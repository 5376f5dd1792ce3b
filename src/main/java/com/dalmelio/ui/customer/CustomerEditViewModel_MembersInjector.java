/*
 * Sets the Repository<Customer> field on an existing CustomerEditViewModel. This happens either
 * through injectMembers, which pulls the value from the stored provider, or through the static
 * injectRepository, which the factory calls directly with a value it already has.
 */
package com.dalmelio.ui.customer;

import com.dalmelio.data.model.Customer;
import com.dalmelio.data.repository.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerEditViewModel_MembersInjector implements MembersInjector<CustomerEditViewModel> {
  private final Provider<Repository<Customer>> repositoryProvider;

  public CustomerEditViewModel_MembersInjector(Provider<Repository<Customer>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<CustomerEditViewModel> create(
      Provider<Repository<Customer>> repositoryProvider) {
    return new CustomerEditViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(CustomerEditViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(CustomerEditViewModel instance,
      Repository<Customer> repository) {
    // Plain field assignment, so the field must be visible from this package. Whatever value is
    // passed, including null, is stored unchecked.
    instance.repository = repository;
  }
}

/*
 * Fills the repository field of an already constructed CustomerViewModel for Dagger. injectMembers
 * pulls a repository from the provider on each call. The static injectRepository does the actual
 * write and is also called directly by CustomerViewModel_Factory, so both paths set the field the
 * same way.
 */
package com.dalmelio.ui.customer;

import com.dalmelio.data.model.Customer;
import com.dalmelio.data.repository.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerViewModel_MembersInjector implements MembersInjector<CustomerViewModel> {
  private final Provider<Repository<Customer>> repositoryProvider;

  public CustomerViewModel_MembersInjector(Provider<Repository<Customer>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<CustomerViewModel> create(
      Provider<Repository<Customer>> repositoryProvider) {
    return new CustomerViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(CustomerViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(CustomerViewModel instance,
      Repository<Customer> repository) {
    // This is a plain field write from another class, so repository must stay visible to this
    // package; making it private would break this line.
    instance.repository = repository;
  }
}

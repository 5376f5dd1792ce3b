/*
 * Sets the customer repository field on an existing AddJobViewModel. injectMembers asks the
 * provider on each call, while the static injectRepository lets the factory reuse the same
 * assignment.
 */
package com.dalmelio.ui.customer;

import com.dalmelio.data.model.Customer;
import com.dalmelio.data.repository.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddJobViewModel_MembersInjector implements MembersInjector<AddJobViewModel> {
  private final Provider<Repository<Customer>> repositoryProvider;

  public AddJobViewModel_MembersInjector(Provider<Repository<Customer>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<AddJobViewModel> create(
      Provider<Repository<Customer>> repositoryProvider) {
    return new AddJobViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(AddJobViewModel instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(AddJobViewModel instance, Repository<Customer> repository) {
    // A direct field write, so the field must not be private to the view model.
    instance.repository = repository;
  }
}

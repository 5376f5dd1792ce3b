/*
 * Builds an AddCustomerViewModel with its no-argument constructor, then sets its repository field
 * from the provider. Each get call makes a new view model and asks the provider again.
 */
package com.dalmelio.ui.customer;

import com.dalmelio.data.model.Customer;
import com.dalmelio.data.repository.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddCustomerViewModel_Factory implements Factory<AddCustomerViewModel> {
  private final Provider<Repository<Customer>> repositoryProvider;

  public AddCustomerViewModel_Factory(Provider<Repository<Customer>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AddCustomerViewModel get() {
    AddCustomerViewModel instance = newInstance();
    // The repository is set after construction through the members injector, not passed to the
    // constructor.
    AddCustomerViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static AddCustomerViewModel_Factory create(
      Provider<Repository<Customer>> repositoryProvider) {
    return new AddCustomerViewModel_Factory(repositoryProvider);
  }

  public static AddCustomerViewModel newInstance() {
    return new AddCustomerViewModel();
  }
}

/*
 * Creates CustomerEditViewModel instances for Dagger. get() builds each one with the no-argument
 * constructor and then sets its repository through the members injector. It asks the provider for
 * a repository on every call.
 */
package com.dalmelio.ui.customer;

import com.dalmelio.data.model.Customer;
import com.dalmelio.data.repository.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomerEditViewModel_Factory implements Factory<CustomerEditViewModel> {
  private final Provider<Repository<Customer>> repositoryProvider;

  public CustomerEditViewModel_Factory(Provider<Repository<Customer>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public CustomerEditViewModel get() {
    // The repository is not a constructor argument, so it stays unset until the next line injects
    // it.
    CustomerEditViewModel instance = newInstance();
    CustomerEditViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static CustomerEditViewModel_Factory create(
      Provider<Repository<Customer>> repositoryProvider) {
    return new CustomerEditViewModel_Factory(repositoryProvider);
  }

  /**
   * Returns an instance whose repository field has not been injected.
   */
  public static CustomerEditViewModel newInstance() {
    return new CustomerEditViewModel();
  }
}

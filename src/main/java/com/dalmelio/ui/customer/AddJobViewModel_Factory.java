/*
 * Builds an AddJobViewModel with its no-argument constructor, then sets its customer repository
 * from the provider. Each get call makes a new view model and asks the provider again.
 */
package com.dalmelio.ui.customer;

import com.dalmelio.data.model.Customer;
import com.dalmelio.data.repository.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddJobViewModel_Factory implements Factory<AddJobViewModel> {
  private final Provider<Repository<Customer>> repositoryProvider;

  public AddJobViewModel_Factory(Provider<Repository<Customer>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AddJobViewModel get() {
    AddJobViewModel instance = newInstance();
    // The repository is set after construction through the members injector, not passed to the
    // constructor.
    AddJobViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static AddJobViewModel_Factory create(
      Provider<Repository<Customer>> repositoryProvider) {
    return new AddJobViewModel_Factory(repositoryProvider);
  }

  public static AddJobViewModel newInstance() {
    return new AddJobViewModel();
  }
}

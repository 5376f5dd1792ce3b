/*
 * Supplies JobListViewModel instances to Dagger. get builds the view model with its no-argument
 * constructor, then sets its repository through JobListViewModel_MembersInjector. The repository
 * is fetched from the provider on every call, so whether instances share one depends on the
 * provider's scope.
 */
package com.dalmelio.ui.customer;

import com.dalmelio.data.model.Customer;
import com.dalmelio.data.repository.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JobListViewModel_Factory implements Factory<JobListViewModel> {
  private final Provider<Repository<Customer>> repositoryProvider;

  public JobListViewModel_Factory(Provider<Repository<Customer>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public JobListViewModel get() {
    // Construction comes before injection, so the repository field is unset until injectRepository
    // runs on the next line.
    JobListViewModel instance = newInstance();
    JobListViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static JobListViewModel_Factory create(Provider<Repository<Customer>> repositoryProvider) {
    return new JobListViewModel_Factory(repositoryProvider);
  }

  public static JobListViewModel newInstance() {
    return new JobListViewModel();
  }
}

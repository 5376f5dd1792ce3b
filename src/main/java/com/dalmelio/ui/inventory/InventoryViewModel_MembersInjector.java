/*
 * Sets the repository field on an existing InventoryViewModel for Dagger, either through
 * injectMembers with the stored provider or directly through the static injectRepository, which
 * InventoryViewModel_Factory also calls after construction.
 */
package com.dalmelio.ui.inventory;

import com.dalmelio.data.model.Inventory;
import com.dalmelio.data.repository.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InventoryViewModel_MembersInjector implements MembersInjector<InventoryViewModel> {
  private final Provider<Repository<Inventory>> repositoryProvider;

  public InventoryViewModel_MembersInjector(
      Provider<Repository<Inventory>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<InventoryViewModel> create(
      Provider<Repository<Inventory>> repositoryProvider) {
    return new InventoryViewModel_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(InventoryViewModel instance) {
    // Asks the provider afresh on each call.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(InventoryViewModel instance,
      Repository<Inventory> repository) {
    // Direct field write, so repository must stay visible to this package in InventoryViewModel.
    instance.repository = repository;
  }
}

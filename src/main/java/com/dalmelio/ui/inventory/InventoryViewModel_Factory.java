/*
 * Builds InventoryViewModel instances for Dagger, creating each with the no-argument constructor
 * and then setting its repository from the held provider.
 */
package com.dalmelio.ui.inventory;

import com.dalmelio.data.model.Inventory;
import com.dalmelio.data.repository.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InventoryViewModel_Factory implements Factory<InventoryViewModel> {
  /**
   * Asked on every get, so each view model receives whatever repository the provider returns at
   * that moment.
   */
  private final Provider<Repository<Inventory>> repositoryProvider;

  public InventoryViewModel_Factory(Provider<Repository<Inventory>> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InventoryViewModel get() {
    InventoryViewModel instance = newInstance();
    // The field is set only after the constructor returns, so the constructor cannot yet use the
    // repository.
    InventoryViewModel_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static InventoryViewModel_Factory create(
      Provider<Repository<Inventory>> repositoryProvider) {
    return new InventoryViewModel_Factory(repositoryProvider);
  }

  public static InventoryViewModel newInstance() {
    return new InventoryViewModel();
  }
}

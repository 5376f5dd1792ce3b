/*
 * Supplies EstimateListViewModel instances: get and newInstance build a new one on each call,
 * while create returns one shared factory that the nested holder class builds on first use.
 */
package com.dalmelio.ui.invoice;

import dagger.internal.Factory;

public final class EstimateListViewModel_Factory implements Factory<EstimateListViewModel> {
  @Override
  public EstimateListViewModel get() {
    return newInstance();
  }

  public static EstimateListViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EstimateListViewModel newInstance() {
    return new EstimateListViewModel();
  }

  private static final class InstanceHolder {
    private static final EstimateListViewModel_Factory INSTANCE = new EstimateListViewModel_Factory();
  }
}

/*
 * Supplies NewLineItemViewModel instances to Dagger; create always returns one shared factory, and
 * each get builds a new view model with no injected members.
 */
package com.dalmelio.ui.inventory;

import dagger.internal.Factory;

public final class NewLineItemViewModel_Factory implements Factory<NewLineItemViewModel> {
  @Override
  public NewLineItemViewModel get() {
    return newInstance();
  }

  public static NewLineItemViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NewLineItemViewModel newInstance() {
    return new NewLineItemViewModel();
  }

  private static final class InstanceHolder {
    private static final NewLineItemViewModel_Factory INSTANCE = new NewLineItemViewModel_Factory();
  }
}

/*
 * Dagger factory for LineItemViewModel: get and newInstance both construct a new view model, and
 * create returns one shared factory instance.
 */
package com.dalmelio.ui.invoice;

import dagger.internal.Factory;

public final class LineItemViewModel_Factory implements Factory<LineItemViewModel> {
  @Override
  public LineItemViewModel get() {
    return newInstance();
  }

  public static LineItemViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LineItemViewModel newInstance() {
    return new LineItemViewModel();
  }

  private static final class InstanceHolder {
    private static final LineItemViewModel_Factory INSTANCE = new LineItemViewModel_Factory();
  }
}

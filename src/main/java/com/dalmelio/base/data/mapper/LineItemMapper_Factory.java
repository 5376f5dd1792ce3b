/*
 * Gives Dagger LineItemMapper objects, which need no dependencies: get returns a fresh mapper each
 * time, and create returns one shared factory.
 */
package com.dalmelio.base.data.mapper;

import dagger.internal.Factory;

public final class LineItemMapper_Factory implements Factory<LineItemMapper> {
  @Override
  public LineItemMapper get() {
    return newInstance();
  }

  public static LineItemMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LineItemMapper newInstance() {
    return new LineItemMapper();
  }

  /**
   * Lazy holder: INSTANCE is built once, on first access from create.
   */
  private static final class InstanceHolder {
    private static final LineItemMapper_Factory INSTANCE = new LineItemMapper_Factory();
  }
}

/*
 * Supplies Dagger with MediaRecorderImpl objects: every get() or newInstance() call builds a new
 * recorder, while create() always returns the same factory.
 */
package com.dalmelio.media.recorder;

import dagger.internal.Factory;

public final class MediaRecorderImpl_Factory implements Factory<MediaRecorderImpl> {
  @Override
  public MediaRecorderImpl get() {
    return newInstance();
  }

  public static MediaRecorderImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MediaRecorderImpl newInstance() {
    return new MediaRecorderImpl();
  }

  /**
   * The JVM initializes this holder only when create() first reads INSTANCE, so exactly one
   * factory is built.
   */
  private static final class InstanceHolder {
    private static final MediaRecorderImpl_Factory INSTANCE = new MediaRecorderImpl_Factory();
  }
}

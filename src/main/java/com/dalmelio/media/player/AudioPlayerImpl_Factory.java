/*
 * Supplies Dagger with AudioPlayerImpl objects: every get() or newInstance() call builds a new
 * player, while create() returns one shared factory.
 */
package com.dalmelio.media.player;

import dagger.internal.Factory;

public final class AudioPlayerImpl_Factory implements Factory<AudioPlayerImpl> {
  @Override
  public AudioPlayerImpl get() {
    return newInstance();
  }

  public static AudioPlayerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AudioPlayerImpl newInstance() {
    return new AudioPlayerImpl();
  }

  /**
   * The JVM initializes this holder only when create() first reads INSTANCE, so exactly one
   * factory is built.
   */
  private static final class InstanceHolder {
    private static final AudioPlayerImpl_Factory INSTANCE = new AudioPlayerImpl_Factory();
  }
}

/*
 * Supplies AudioRecorderViewModel instances: get and newInstance build a new one on each call,
 * while create returns one shared factory that the nested holder class builds on first use.
 */
package com.dalmelio.ui.invoice;

import dagger.internal.Factory;

public final class AudioRecorderViewModel_Factory implements Factory<AudioRecorderViewModel> {
  @Override
  public AudioRecorderViewModel get() {
    return newInstance();
  }

  public static AudioRecorderViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AudioRecorderViewModel newInstance() {
    return new AudioRecorderViewModel();
  }

  private static final class InstanceHolder {
    private static final AudioRecorderViewModel_Factory INSTANCE = new AudioRecorderViewModel_Factory();
  }
}

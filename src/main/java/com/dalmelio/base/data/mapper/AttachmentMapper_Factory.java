/*
 * Gives Dagger AttachmentMapper objects, which need no dependencies: get builds a new mapper per
 * call, and create returns a single shared factory.
 */
package com.dalmelio.base.data.mapper;

import dagger.internal.Factory;

public final class AttachmentMapper_Factory implements Factory<AttachmentMapper> {
  @Override
  public AttachmentMapper get() {
    return newInstance();
  }

  public static AttachmentMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AttachmentMapper newInstance() {
    return new AttachmentMapper();
  }

  private static final class InstanceHolder {
    /**
     * Created once and lazily, on the first create call, by JVM class initialization.
     */
    private static final AttachmentMapper_Factory INSTANCE = new AttachmentMapper_Factory();
  }
}

/*
 * Supplies AttachmentsImageGalleryViewModel to Dagger: each get call builds a new view model
 * through newInstance, and create returns one shared factory.
 */
package com.dalmelio.ui.invoice.attachments_gallery;

import dagger.internal.Factory;

public final class AttachmentsImageGalleryViewModel_Factory implements Factory<AttachmentsImageGalleryViewModel> {
  @Override
  public AttachmentsImageGalleryViewModel get() {
    return newInstance();
  }

  public static AttachmentsImageGalleryViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AttachmentsImageGalleryViewModel newInstance() {
    return new AttachmentsImageGalleryViewModel();
  }

  /**
   * The holder class is initialised only on its first access, so the JVM builds that single
   * factory once, lazily.
   */
  private static final class InstanceHolder {
    private static final AttachmentsImageGalleryViewModel_Factory INSTANCE = new AttachmentsImageGalleryViewModel_Factory();
  }
}

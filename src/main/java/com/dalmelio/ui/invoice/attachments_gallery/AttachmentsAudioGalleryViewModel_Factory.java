/*
 * Supplies AttachmentsAudioGalleryViewModel to Dagger: each get call builds a new view model
 * through newInstance, and create returns one shared factory.
 */
package com.dalmelio.ui.invoice.attachments_gallery;

import dagger.internal.Factory;

public final class AttachmentsAudioGalleryViewModel_Factory implements Factory<AttachmentsAudioGalleryViewModel> {
  @Override
  public AttachmentsAudioGalleryViewModel get() {
    return newInstance();
  }

  public static AttachmentsAudioGalleryViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AttachmentsAudioGalleryViewModel newInstance() {
    return new AttachmentsAudioGalleryViewModel();
  }

  /**
   * The holder class is initialised only on its first access, so the JVM builds that single
   * factory once, lazily.
   */
  private static final class InstanceHolder {
    private static final AttachmentsAudioGalleryViewModel_Factory INSTANCE = new AttachmentsAudioGalleryViewModel_Factory();
  }
}

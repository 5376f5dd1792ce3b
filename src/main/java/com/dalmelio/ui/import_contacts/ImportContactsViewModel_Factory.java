/*
 * Supplies ImportContactsViewModel instances to Dagger; create always returns one shared factory,
 * and each get builds a new view model through newInstance.
 */
package com.dalmelio.ui.import_contacts;

import dagger.internal.Factory;

public final class ImportContactsViewModel_Factory implements Factory<ImportContactsViewModel> {
  @Override
  public ImportContactsViewModel get() {
    return newInstance();
  }

  public static ImportContactsViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ImportContactsViewModel newInstance() {
    return new ImportContactsViewModel();
  }

  /**
   * The JVM builds the shared factory lazily, on first access through create.
   */
  private static final class InstanceHolder {
    private static final ImportContactsViewModel_Factory INSTANCE = new ImportContactsViewModel_Factory();
  }
}

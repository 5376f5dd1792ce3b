/*
 * Dagger factory for SignatureEditViewModel, which has no dependencies: get and newInstance each
 * build a new view model, while create reuses one factory.
 */
package com.dalmelio.ui.invoice;

import dagger.internal.Factory;

public final class SignatureEditViewModel_Factory implements Factory<SignatureEditViewModel> {
  @Override
  public SignatureEditViewModel get() {
    return newInstance();
  }

  public static SignatureEditViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SignatureEditViewModel newInstance() {
    return new SignatureEditViewModel();
  }

  private static final class InstanceHolder {
    private static final SignatureEditViewModel_Factory INSTANCE = new SignatureEditViewModel_Factory();
  }
}

/*
 * Dagger factory for the terms list view model, which has no dependencies, so get only calls the
 * constructor.
 */
package com.dalmelio.ui.terms;

import dagger.internal.Factory;

public final class TermsListViewModel_Factory implements Factory<TermsListViewModel> {
  @Override
  public TermsListViewModel get() {
    return newInstance();
  }

  public static TermsListViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TermsListViewModel newInstance() {
    return new TermsListViewModel();
  }

  /**
   * The holder class creates the single shared factory the first time create reads it.
   */
  private static final class InstanceHolder {
    private static final TermsListViewModel_Factory INSTANCE = new TermsListViewModel_Factory();
  }
}

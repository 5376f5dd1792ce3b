/*
 * Dagger factory for G1PTerminalImpl. get and newInstance each build a fresh object with the
 * no-argument constructor, while create returns one shared factory held in a lazily loaded holder
 * class.
 */
package com.dalmelio.payment.g1p.terminal;

import dagger.internal.Factory;

public final class G1PTerminalImpl_Factory implements Factory<G1PTerminalImpl> {
  @Override
  public G1PTerminalImpl get() {
    return newInstance();
  }

  public static G1PTerminalImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static G1PTerminalImpl newInstance() {
    return new G1PTerminalImpl();
  }

  private static final class InstanceHolder {
    private static final G1PTerminalImpl_Factory INSTANCE = new G1PTerminalImpl_Factory();
  }
}

/*
 * Dagger factory that turns G1PModule.provideG1PTerminal into a Provider. get takes an
 * implementation from terminalProvider and passes it through the module method. The static
 * provideG1PTerminal can also be called directly and applies the same null check.
 */
package com.dalmelio.payment.g1p;

import com.dalmelio.payment.g1p.terminal.G1PTerminal;
import com.dalmelio.payment.g1p.terminal.G1PTerminalImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class G1PModule_ProvideG1PTerminalFactory implements Factory<G1PTerminal> {
  private final G1PModule module;

  private final Provider<G1PTerminalImpl> terminalProvider;

  public G1PModule_ProvideG1PTerminalFactory(G1PModule module,
      Provider<G1PTerminalImpl> terminalProvider) {
    this.module = module;
    this.terminalProvider = terminalProvider;
  }

  @Override
  public G1PTerminal get() {
    return provideG1PTerminal(module, terminalProvider.get());
  }

  public static G1PModule_ProvideG1PTerminalFactory create(G1PModule module,
      Provider<G1PTerminalImpl> terminalProvider) {
    return new G1PModule_ProvideG1PTerminalFactory(module, terminalProvider);
  }

  public static G1PTerminal provideG1PTerminal(G1PModule instance, G1PTerminalImpl Impl) {
    // A null return from the module's provides method throws NullPointerException instead of being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideG1PTerminal(Impl));
  }
}

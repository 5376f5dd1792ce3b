/*
 * Dagger factory that builds G1PWrapper from providers of the terminal and the preferences. Each
 * get call takes values from both providers and passes them to the constructor, which also
 * registers the wrapper as the terminal's listener.
 */
package com.dalmelio.payment.g1p;

import com.dalmelio.data.preferences.AppPreferences;
import com.dalmelio.payment.g1p.terminal.G1PTerminal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class G1PWrapper_Factory implements Factory<G1PWrapper> {
  private final Provider<G1PTerminal> terminalProvider;

  private final Provider<AppPreferences> preferencesProvider;

  public G1PWrapper_Factory(Provider<G1PTerminal> terminalProvider,
      Provider<AppPreferences> preferencesProvider) {
    this.terminalProvider = terminalProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public G1PWrapper get() {
    return newInstance(terminalProvider.get(), preferencesProvider.get());
  }

  public static G1PWrapper_Factory create(Provider<G1PTerminal> terminalProvider,
      Provider<AppPreferences> preferencesProvider) {
    return new G1PWrapper_Factory(terminalProvider, preferencesProvider);
  }

  /**
   * Builds a wrapper directly from ready instances, wired the same way as get.
   */
  public static G1PWrapper newInstance(G1PTerminal terminal, AppPreferences preferences) {
    return new G1PWrapper(terminal, preferences);
  }
}

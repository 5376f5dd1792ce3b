/*
 * Supplies AppPreferences by calling AppModule.preferences, which returns AppPreferences.get(),
 * and rejects a null result through Dagger's provides check. It holds only the module, so each
 * get() repeats the call; a single shared instance comes from the scoping around this factory.
 */
package com.dalmelio.di.module;

import com.dalmelio.data.preferences.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_PreferencesFactory implements Factory<AppPreferences> {
  private final AppModule module;

  public AppModule_PreferencesFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppPreferences get() {
    return preferences(module);
  }

  public static AppModule_PreferencesFactory create(AppModule module) {
    return new AppModule_PreferencesFactory(module);
  }

  /** Proxies {@link AppModule#preferences()}. */
  public static AppPreferences preferences(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.preferences());
  }
}

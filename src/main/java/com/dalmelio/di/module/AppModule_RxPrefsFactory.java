/*
 * Supplies RxSharedPreferences by first getting AppPreferences from its provider and then passing
 * it to AppModule.rxPrefs, which reads the preferences field. This order means the AppPreferences
 * binding must resolve before this one. If that field holds null, the static rxPrefs method throws
 * instead of returning null.
 */
package com.dalmelio.di.module;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.dalmelio.data.preferences.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_RxPrefsFactory implements Factory<RxSharedPreferences> {
  private final AppModule module;

  private final Provider<AppPreferences> preferencesProvider;

  public AppModule_RxPrefsFactory(
      AppModule module, Provider<AppPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public RxSharedPreferences get() {
    // The provider is queried on every get(), so the preferences come from whatever the
    // AppPreferences binding yields at that moment.
    return rxPrefs(module, preferencesProvider.get());
  }

  public static AppModule_RxPrefsFactory create(
      AppModule module, Provider<AppPreferences> preferencesProvider) {
    return new AppModule_RxPrefsFactory(module, preferencesProvider);
  }

  /** Proxies {@link AppModule#rxPrefs(AppPreferences)}. */
  public static RxSharedPreferences rxPrefs(
      AppModule instance, AppPreferences preferences) {
    return Preconditions.checkNotNullFromProvides(
        instance.rxPrefs(preferences));
  }
}

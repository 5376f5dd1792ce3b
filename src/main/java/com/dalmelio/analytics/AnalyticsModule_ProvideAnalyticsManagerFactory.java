/*
 * Dagger factory that supplies an AnalyticsManager by delegating to the AnalyticsModule it was
 * built with.
 */
package com.dalmelio.analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModule_ProvideAnalyticsManagerFactory implements Factory<AnalyticsManager> {
  private final AnalyticsModule module;

  public AnalyticsModule_ProvideAnalyticsManagerFactory(AnalyticsModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsManager get() {
    return provideAnalyticsManager(module);
  }

  public static AnalyticsModule_ProvideAnalyticsManagerFactory create(AnalyticsModule module) {
    return new AnalyticsModule_ProvideAnalyticsManagerFactory(module);
  }

  public static AnalyticsManager provideAnalyticsManager(AnalyticsModule instance) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // get() never hands a null manager to injected code.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalyticsManager());
  }
}

/*
 * Supplies the ServiceTree binding by delegating to AppModule.serviceTree, which builds a new
 * ServiceTree on each call. This factory keeps no instance, so one shared tree relies on the
 * component wrapping it in singleton scope.
 */
package com.dalmelio.di.module;

import com.zhuinden.servicetree.ServiceTree;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ServiceTreeFactory implements Factory<ServiceTree> {
  private final AppModule module;

  public AppModule_ServiceTreeFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ServiceTree get() {
    return serviceTree(module);
  }

  public static AppModule_ServiceTreeFactory create(AppModule module) {
    return new AppModule_ServiceTreeFactory(module);
  }

  /** Proxies {@link AppModule#serviceTree()}. */
  public static ServiceTree serviceTree(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.serviceTree());
  }
}

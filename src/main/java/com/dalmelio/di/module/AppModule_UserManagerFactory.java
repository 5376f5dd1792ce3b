/*
 * Supplies UserManager by calling AppModule.userManager, which builds a new UserManager each time.
 * This factory keeps no instance, so a shared one depends on the component's singleton scoping,
 * and the static proxy throws if the module returns null.
 */
package com.dalmelio.di.module;

import com.dalmelio.account.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_UserManagerFactory implements Factory<UserManager> {
  private final AppModule module;

  public AppModule_UserManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public UserManager get() {
    return userManager(module);
  }

  public static AppModule_UserManagerFactory create(AppModule module) {
    return new AppModule_UserManagerFactory(module);
  }

  /** Proxies {@link AppModule#userManager()}. */
  public static UserManager userManager(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.userManager());
  }
}

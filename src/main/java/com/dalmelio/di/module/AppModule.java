/*
 * Declares four application-scoped bindings: the app preferences, the reactive preferences taken
 * from them, a ServiceTree and a UserManager.
 */
package com.dalmelio.di.module;

import com.f2prateek.rx.preferences2.RxSharedPreferences;
import com.dalmelio.account.UserManager;
import com.dalmelio.data.preferences.AppPreferences;
import com.zhuinden.servicetree.ServiceTree;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class AppModule {
  @Provides @Singleton public AppPreferences preferences() {
    return AppPreferences.get();
  }

  @Provides @Singleton public RxSharedPreferences rxPrefs(AppPreferences preferences) {
    // Returns the RxSharedPreferences field held by AppPreferences, so the graph hands out the
    // object AppPreferences already holds instead of making a new one.
    return preferences.preferences;
  }

  @Provides @Singleton public ServiceTree serviceTree() {
    return new ServiceTree();
  }

  @Provides @Singleton public UserManager userManager() {
    return new UserManager();
  }
}

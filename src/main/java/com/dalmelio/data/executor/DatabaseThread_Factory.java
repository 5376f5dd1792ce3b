/*
 * Dagger factory that returns a new DatabaseThread on every get, while create always returns one
 * shared factory held in a lazily loaded holder class.
 */
package com.dalmelio.data.executor;

import dagger.internal.Factory;

public final class DatabaseThread_Factory implements Factory<DatabaseThread> {
  @Override
  public DatabaseThread get() {
    return newInstance();
  }

  public static DatabaseThread_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DatabaseThread newInstance() {
    return new DatabaseThread();
  }

  private static final class InstanceHolder {
    private static final DatabaseThread_Factory INSTANCE = new DatabaseThread_Factory();
  }
}

package com.dalmelio.util.function;

/**
 * Supplies a value each time it is asked.
 */
public interface Supplier<T> {
  T get();
}

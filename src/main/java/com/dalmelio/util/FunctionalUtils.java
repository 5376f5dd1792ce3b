package com.dalmelio.util;

import androidx.core.util.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FunctionalUtils {
    /**
     * Turns an {@link androidx.core.util.Consumer} into a Kotlin function,
     * so that a Java lambda can be passed where a Kotlin function is expected.
     */
    public static <T> Function1<T, Unit> fromConsumer(Consumer<T> consumer) {
        // Function1 must return a value, so the adapter returns Unit.INSTANCE once the consumer
        // has run.
        return it -> {
            consumer.accept(it);
            return Unit.INSTANCE;
        };
    }
}

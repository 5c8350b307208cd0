/*
 * Supplies shared no-op actions and an identity function, returning the same instance on every
 * call.
 */
package com.smaato.sdk.flow;

abstract class FlowFunctions {

    private static final Action0 EMPTY_ACTION = () -> {
    };
    private static final Action1<?> EMPTY_CONSUMER = o -> {
    };
    private static final Function1<?, ?> IDENTITY = v -> v;

    static Action0 emptyAction() {
        return EMPTY_ACTION;
    }

    static <T> Action1<T> emptyConsumer() {
        // The unchecked cast holds because the consumer ignores its argument and identity returns
        // its input unchanged.
        @SuppressWarnings("unchecked")
        final Action1<T> result = (Action1<T>) EMPTY_CONSUMER;
        return result;
    }

    static <T> Function1<T, T> identity() {
        @SuppressWarnings("unchecked")
        final Function1<T, T> result = (Function1<T, T>) IDENTITY;
        return result;
    }
}

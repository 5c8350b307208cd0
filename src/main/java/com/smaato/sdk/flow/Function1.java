package com.smaato.sdk.flow;

/**
 * Maps one value to another; operators turn an exception it throws into onError.
 */
@FunctionalInterface
public interface Function1<T, R> {

    R apply(T value) throws Exception;
}

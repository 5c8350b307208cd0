package com.smaato.sdk.flow;

/**
 * A callback with one argument; operators turn an exception it throws into onError.
 */
@FunctionalInterface
public interface Action1<T> {

    void invoke(T value) throws Exception;
}

package com.smaato.sdk.flow;

/**
 * A callback without arguments; operators turn an exception it throws into onError.
 */
@FunctionalInterface
public interface Action0 {

    void invoke() throws Exception;
}

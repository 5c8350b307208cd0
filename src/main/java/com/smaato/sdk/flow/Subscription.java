package com.smaato.sdk.flow;

/**
 * The link between one {@link Subscriber} and its {@link Publisher}: request raises demand by n
 * (n must be positive), cancel asks the publisher to stop signalling.
 */
public interface Subscription {

    void request(long n);

    void cancel();
}

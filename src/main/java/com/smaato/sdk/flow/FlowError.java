/*
 * Publishes a single error produced per subscriber: after an inert subscription is handed over,
 * the callable is invoked and its result is signalled through onError.
 */
package com.smaato.sdk.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

final class FlowError<T> extends Flow<T> {

    private final Callable<? extends Throwable> producer;

    FlowError(Callable<? extends Throwable> producer) {
        this.producer = producer;
    }

    @Override
    final void subscribeActual(@NonNull Subscriber<? super T> s) {
        if (s == null) {
            throw new NullPointerException("'s' specified as non-null is null");
        }
        s.onSubscribe(new Subscription() {
            @Override
            public final void cancel() {

            }

            @Override
            public final void request(long n) {

            }
        });
        try {
            // If the callable itself throws, that exception is reported and sent as the error
            // instead.
            s.onError(producer.call());
        } catch (Throwable e) {
            ErrorReporter.report(e);
            s.onError(e);
        }
    }
}

package com.smaato.sdk.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

/**
 * Emits at most one value from a callable and calls it only when demand is requested.
 */
final class FlowFromCallable<T> extends Flow<T> {

    private final Callable<? extends T> producer;

    FlowFromCallable(Callable<? extends T> producer) {
        this.producer = producer;
    }

    @Override
    final void subscribeActual(@NonNull Subscriber<? super T> s) {
        if (s == null) {
            throw new NullPointerException("'s' specified as non-null is null");
        }
        s.onSubscribe(new CallableSubscription<>(s, producer));
    }

    static final class CallableSubscription<T> implements Subscription {

        private final Subscriber<? super T> downstream;
        private final Callable<? extends T> producer;
        private boolean done;

        CallableSubscription(Subscriber<? super T> downstream, Callable<? extends T> producer) {
            this.downstream = downstream;
            this.producer = producer;
        }

        @Override
        public final void request(long n) {
            // Demand that fails validation skips the call, and only the first valid request calls
            // it. An exception from the callable is reported and signalled as onError instead of
            // completion.
            if (!done && SubscriptionHelper.validate(downstream, n)) {
                done = true;
                final T value;
                try {
                    value = producer.call();
                } catch (Throwable e) {
                    ErrorReporter.report(e);
                    downstream.onError(e);
                    return;
                }
                // A null result completes without emitting a value
                if (value != null) {
                    downstream.onNext(value);
                }
                downstream.onComplete();
            }
        }

        /**
         * Does nothing: once a request has passed validation, the callable runs to its end.
         */
        @Override
        public final void cancel() {

        }
    }
}

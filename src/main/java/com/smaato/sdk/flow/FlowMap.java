/*
 * Transforms each value from a source publisher with a mapper function and forwards the result,
 * passing completion and errors through. MapSubscriber is both the upstream subscriber and the
 * subscription given downstream. It stores the upstream subscription once, forwards downstream
 * requests to it, and tracks outstanding demand. The cancelled and done flags stop further
 * signals, and late errors go to FlowPlugins. The flags are volatile, so a flag set on one thread
 * is visible to signals on another. A mapper failure cancels upstream and ends the stream with
 * that error.
 */
package com.smaato.sdk.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

final class FlowMap<T, U> extends Flow<U> {

    private final Publisher<T> source;
    private final Function1<? super T, ? extends U> mapper;

    FlowMap(Publisher<T> source, Function1<? super T, ? extends U> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    final void subscribeActual(@NonNull Subscriber<? super U> s) {
        if (s == null) {
            throw new NullPointerException("'s' specified as non-null is null");
        }
        source.subscribe(new MapSubscriber<>(s, mapper));
    }

    static final class MapSubscriber<T, U> implements Subscriber<T>, Subscription {

        private final Subscriber<? super U> downstream;
        private final Function1<? super T, ? extends U> mapper;
        private final AtomicReference<Subscription> upstream = new AtomicReference<>();
        /**
         * Outstanding downstream demand: each valid request adds n and each forwarded value
         * subtracts one, so request(3) followed by two values leaves 1.
         */
        private final AtomicLong requested = new AtomicLong();
        private volatile boolean cancelled;
        private volatile boolean done;

        MapSubscriber(Subscriber<? super U> downstream, Function1<? super T, ? extends U> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public final void cancel() {
            SubscriptionHelper.cancel(upstream);
            this.cancelled = true;
        }

        @Override
        public final void onComplete() {
            if (!cancelled && !done) {
                downstream.onComplete();
                done = true;
            }
        }

        @Override
        public final void onError(@NonNull Throwable e) {
            if (e == null) {
                throw new NullPointerException("'e' specified as non-null is null");
            }
            if (cancelled || done) {
                FlowPlugins.onError(e);
            } else {
                downstream.onError(e);
                done = true;
            }
        }

        @Override
        public final void onNext(@NonNull T value) {
            if (value == null) {
                throw new NullPointerException("'value' specified as non-null is null");
            }
            if (cancelled || done) {
                return;
            }
            final U result;
            try {
                result = mapper.apply(value);
            } catch (Throwable e) {
                ErrorReporter.report(e);
                // Upstream is cancelled and done is set before onError is sent, so any values the
                // source still emits are dropped by the check above.
                SubscriptionHelper.cancel(upstream);
                done = true;
                downstream.onError(e);
                return;
            }
            downstream.onNext(result);
            SubscriptionHelper.produced(requested, 1L);
        }

        @Override
        public final void onSubscribe(@NonNull Subscription s) {
            if (s == null) {
                throw new NullPointerException("'s' specified as non-null is null");
            }
            // Downstream is handed this object rather than the raw upstream, so its requests and
            // cancellation pass through the tracking here.
            if (SubscriptionHelper.setOnce(upstream, s)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public final void request(long n) {
            if (SubscriptionHelper.validate(downstream, n)) {
                SubscriptionHelper.addRequested(requested, n);
                upstream.get().request(n);
            }
        }
    }
}

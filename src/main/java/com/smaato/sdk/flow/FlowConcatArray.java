/*
 * Concatenates an array of publishers by subscribing to each source in array order, only after the
 * previous one completes. One ConcatArraySubscriber is both the downstream's subscription and the
 * subscriber to every source. It swaps its upstream subscription as it goes and keeps demand in a
 * shared counter, so each new source is asked for it. A source's completion is the signal to move
 * on, and a work-in-progress counter stops synchronous completions from recursing.
 */
package com.smaato.sdk.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

final class FlowConcatArray<T> extends Flow<T> {

    private final Publisher<? extends T>[] sources;

    FlowConcatArray(Publisher<? extends T>[] sources) {
        this.sources = sources;
    }

    @Override
    final void subscribeActual(@NonNull Subscriber<? super T> s) {
        if (s == null) {
            throw new NullPointerException("'s' specified as non-null is null");
        }
        final ConcatArraySubscriber<T> subscriber = new ConcatArraySubscriber<>(s, sources);
        s.onSubscribe(subscriber);
        // Calling onComplete here starts the first source; with an empty array the index already
        // equals the length, so downstream completes at once.
        subscriber.onComplete();
    }

    static final class ConcatArraySubscriber<T> implements Subscriber<T>, Subscription {

        /**
         * Starts at the CANCELLED sentinel, meaning no source subscription yet; onSubscribe never
         * calls cancel on the sentinel.
         */
        private final AtomicReference<Subscription> upstream = new AtomicReference<>(SubscriptionHelper.CANCELLED);
        private final AtomicInteger wip = new AtomicInteger();
        private final AtomicLong requested = new AtomicLong();
        private final Subscriber<? super T> downstream;
        private final Publisher<? extends T>[] sources;
        /**
         * Position of the next source to subscribe; it is advanced only inside the drain loop
         * below.
         */
        private volatile int index;
        private volatile boolean done;
        private volatile boolean cancelled;

        ConcatArraySubscriber(Subscriber<? super T> downstream, Publisher<? extends T>[] sources) {
            this.downstream = downstream;
            this.sources = sources;
        }

        @Override
        public final void cancel() {
            SubscriptionHelper.cancel(upstream);
            cancelled = true;
        }

        @Override
        public final void onComplete() {
            if (cancelled || done) {
                return;
            }
            // Only the caller that moves wip from zero runs the loop; others just record a missed
            // pass. With two sources that complete synchronously, wip goes from 0 to 1, source 0
            // completes inside subscribe and makes it 2, index becomes 1, and addAndGet(-1) leaves
            // 1. Source 1 repeats this, then index 2 equals the length and downstream completes.
            if (wip.getAndIncrement() != 0) {
                return;
            }
            // Subscribes to the next source; completions arriving during subscribe are drained by the loop.
            int missed = 1;
            do {
                final int current = index;
                if (current == sources.length) {
                    done = true;
                    downstream.onComplete();
                    return;
                }
                sources[current].subscribe(this);
                // The index advances only after subscribe returns, and nested completions only
                // bump wip, so each source is subscribed once.
                index = current + 1;
                missed = wip.addAndGet(-missed);
            } while (missed != 0);
        }

        @Override
        public final void onError(@NonNull Throwable e) {
            if (e == null) {
                throw new NullPointerException("'e' specified as non-null is null");
            }
            if (cancelled || done) {
                FlowPlugins.onError(e);
                return;
            }
            downstream.onError(e);
            done = true;
        }

        @Override
        public final void onNext(@NonNull T value) {
            if (value == null) {
                throw new NullPointerException("'value' specified as non-null is null");
            }
            if (!cancelled && !done) {
                downstream.onNext(value);
                SubscriptionHelper.produced(requested, 1L);
            }
        }

        @Override
        public final void onSubscribe(@NonNull Subscription s) {
            if (s == null) {
                throw new NullPointerException("'s' specified as non-null is null");
            }
            // cancel only cancels the upstream held at that moment, so a source that subscribes
            // afterwards has its subscription cancelled here.
            if (cancelled) {
                s.cancel();
                return;
            }
            final Subscription subscription = upstream.get();
            if (SubscriptionHelper.CANCELLED != subscription) {
                subscription.cancel();
            }
            // Hands the new source the demand still recorded in requested, so items asked for
            // earlier keep flowing across the switch.
            if (upstream.compareAndSet(subscription, s) && requested.get() > 0L) {
                s.request(requested.get());
            }
        }

        @Override
        public final void request(long n) {
            if (SubscriptionHelper.validate(downstream, n)) {
                SubscriptionHelper.requested(requested, n);
                upstream.get().request(n);
            }
        }
    }
}

/*
 * Resumes a publisher with a fallback after its first error: the mapper turns that error into a
 * replacement publisher. The same OnErrorResumeSubscriber then subscribes to it, so items from
 * both reach one downstream subscriber. The wrapper acts as the downstream's subscription,
 * swapping its upstream reference from the main source to the fallback and re-requesting the
 * recorded demand from the fallback. A second error, or a mapper that throws, ends the stream with
 * an error.
 */
package com.smaato.sdk.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

final class FlowOnErrorResume<T> extends Flow<T> {

    private final Publisher<T> source;
    private final Function1<? super Throwable, ? extends Publisher<? extends T>> mapper;

    FlowOnErrorResume(
            Publisher<T> source,
            Function1<? super Throwable, ? extends Publisher<? extends T>> mapper
    ) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    final void subscribeActual(@NonNull Subscriber<? super T> s) {
        if (s == null) {
            throw new NullPointerException("'s' specified as non-null is null");
        }
        source.subscribe(new OnErrorResumeSubscriber<>(s, mapper));
    }

    static final class OnErrorResumeSubscriber<T> implements Subscriber<T>, Subscription {

        /**
         * The CANCELLED sentinel marks that no source subscription has arrived yet; onSubscribe
         * uses it to tell the first subscription from the fallback's.
         */
        private final AtomicReference<Subscription> upstream = new AtomicReference<>(SubscriptionHelper.CANCELLED);
        private final AtomicLong requested = new AtomicLong();
        private final Subscriber<? super T> downstream;
        private final Function1<? super Throwable, ? extends Publisher<? extends T>> mapper;
        private volatile boolean done;
        private volatile boolean cancelled;
        /**
         * Holds the first error seen; non-null means the fallback is already in use.
         */
        private volatile Throwable error;

        OnErrorResumeSubscriber(
                Subscriber<? super T> downstream,
                Function1<? super Throwable, ? extends Publisher<? extends T>> mapper
        ) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public final void cancel() {
            if (!cancelled && !done) {
                SubscriptionHelper.cancel(upstream);
                cancelled = true;
            }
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
                return;
            }
            // The first error switches to the fallback publisher; a later one goes downstream.
            if (error != null) {
                downstream.onError(e);
                done = true;
                return;
            }
            error = e;
            final Publisher<? extends T> publisher;
            try {
                publisher = mapper.apply(e);
            } catch (Throwable ex) {
                ErrorReporter.report(ex);
                SubscriptionHelper.cancel(upstream);
                downstream.onError(ex);
                return;
            }
            // Reusing this subscriber makes the fallback call onSubscribe, which swaps upstream
            // and carries demand over.
            publisher.subscribe(this);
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
            final Subscription subscription = upstream.get();
            if (SubscriptionHelper.CANCELLED != subscription) {
                subscription.cancel();
            }
            // If upstream changed between get and compareAndSet, the new subscription is neither
            // stored nor requested.
            if (upstream.compareAndSet(subscription, s)) {
                // The downstream receives this wrapper only once, on the first subscription; a
                // fallback subscription gets the demand recorded so far instead.
                if (SubscriptionHelper.CANCELLED == subscription) {
                    downstream.onSubscribe(this);
                } else if (requested.get() > 0) {
                    s.request(requested.get());
                }
            }
        }

        @Override
        public final void request(long n) {
            if (SubscriptionHelper.validate(downstream, n)) {
                // Demand is recorded before being forwarded so that a fallback subscribed later
                // can be asked for it.
                SubscriptionHelper.requested(requested, n);
                upstream.get().request(n);
            }
        }
    }
}

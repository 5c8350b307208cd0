package com.smaato.sdk.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Shared steps of the operators: holding an upstream subscription and counting demand, where
 * Long.MAX_VALUE means unbounded.
 */
final class SubscriptionHelper {

    /**
     * Sentinel held in place of an upstream subscription once cancelled (some operators also use
     * it as the initial "nothing subscribed yet"); request and cancel do nothing.
     */
    static final Subscription CANCELLED = new NoOpSubscription();

    private SubscriptionHelper() {
    }

    /**
     * Swaps CANCELLED into the reference and cancels the subscription it held, if any.
     */
    static boolean cancel(@NonNull AtomicReference<Subscription> ref) {
        final Subscription current = ref.getAndSet(CANCELLED);
        if (current == CANCELLED) {
            return false;
        }
        if (current != null) {
            current.cancel();
        }
        return true;
    }

    /**
     * Stores s if the reference is still empty. Otherwise cancels s, and unless the reference
     * was cancelled, reports the second onSubscribe as a protocol violation.
     */
    static boolean setOnce(@NonNull AtomicReference<Subscription> ref, @NonNull Subscription s) {
        if (ref.compareAndSet(null, s)) {
            return true;
        }
        s.cancel();
        if (ref.get() != CANCELLED) {
            FlowPlugins.onError(new IllegalStateException("Subscription already set"));
        }
        return false;
    }

    /**
     * Returns whether n is a valid request; a non-positive n is signalled to the subscriber as an
     * IllegalArgumentException.
     */
    static boolean validate(@NonNull Subscriber<?> subscriber, long n) {
        if (n > 0L) {
            return true;
        }
        subscriber.onError(new IllegalArgumentException("request amount must be positive, was " + n));
        return false;
    }

    /**
     * Adds n to the outstanding demand, capping at Long.MAX_VALUE, and returns the previous
     * value.
     */
    static long requested(@NonNull AtomicLong requested, long n) {
        return addRequested(requested, n);
    }

    /**
     * Same as {@link #requested(AtomicLong, long)}.
     */
    static long addRequested(@NonNull AtomicLong requested, long n) {
        while (true) {
            final long current = requested.get();
            if (current == Long.MAX_VALUE) {
                return current;
            }
            long next = current + n;
            if (next < 0L) {
                next = Long.MAX_VALUE;
            }
            if (requested.compareAndSet(current, next)) {
                return current;
            }
        }
    }

    /**
     * Takes n delivered values off the outstanding demand, which stays unbounded if it is, and
     * returns the new value.
     */
    static long produced(@NonNull AtomicLong requested, long n) {
        while (true) {
            final long current = requested.get();
            if (current == Long.MAX_VALUE) {
                return current;
            }
            final long next = Math.max(0L, current - n);
            if (requested.compareAndSet(current, next)) {
                return next;
            }
        }
    }

    /**
     * Terminates a subscriber that has no upstream yet: it gets a no-op subscription, then e.
     * That subscription is deliberately not CANCELLED, which operators read as "nothing
     * subscribed".
     */
    static void error(@NonNull Subscriber<?> subscriber, @NonNull Throwable e) {
        subscriber.onSubscribe(new NoOpSubscription());
        subscriber.onError(e);
    }

    private static final class NoOpSubscription implements Subscription {

        @Override
        public void request(long n) {

        }

        @Override
        public void cancel() {

        }
    }
}

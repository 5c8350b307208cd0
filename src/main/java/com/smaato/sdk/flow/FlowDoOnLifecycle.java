/*
 * Wraps a source publisher so that caller-supplied callbacks run when a subscriber subscribes and
 * when the stream ends, whether by completing or by failing. Each subscription creates one
 * DoOnLifecycleSubscriber between the source and the downstream subscriber. It runs the
 * onSubscribe action before passing the upstream subscription on, and the onTerminate action
 * before passing a terminal signal on. Values pass through unchanged. Requests and cancellation
 * reach the upstream directly, because downstream receives the upstream subscription itself.
 */
package com.smaato.sdk.flow;

import androidx.annotation.NonNull;

final class FlowDoOnLifecycle<T> extends Flow<T> {

    private final Publisher<T> source;
    private final Action1<? super Subscription> onSubscribe;
    /**
     * Runs on both completion and error, before the terminal signal goes downstream; if it throws,
     * downstream gets onError with the thrown exception instead.
     */
    private final Action0 onTerminate;

    FlowDoOnLifecycle(Publisher<T> source,
                      Action1<? super Subscription> onSubscribe,
                      Action0 onTerminate) {
        this.source = source;
        this.onSubscribe = onSubscribe;
        this.onTerminate = onTerminate;
    }

    @Override
    final void subscribeActual(@NonNull Subscriber<? super T> s) {
        if (s == null) {
            throw new NullPointerException("'s' specified as non-null is null");
        }
        source.subscribe(new DoOnLifecycleSubscriber<>(s, this));
    }

    static final class DoOnLifecycleSubscriber<T> implements Subscriber<T> {

        private final Subscriber<? super T> downstream;
        private final FlowDoOnLifecycle<T> parent;
        /**
         * Becomes true only in onSubscribe's failure path, and both terminal handlers check it
         * first.
         */
        private boolean done;

        DoOnLifecycleSubscriber(Subscriber<? super T> downstream, FlowDoOnLifecycle<T> parent) {
            this.downstream = downstream;
            this.parent = parent;
        }

        @Override
        public final void onComplete() {
            if (done) {
                return;
            }
            try {
                parent.onTerminate.invoke();
            } catch (Throwable e) {
                ErrorReporter.report(e);
                downstream.onError(e);
                return;
            }
            downstream.onComplete();
        }

        @Override
        public final void onError(@NonNull Throwable e) {
            if (e == null) {
                throw new NullPointerException("'e' specified as non-null is null");
            }
            // After a failed onSubscribe, downstream has already received its one error, so a
            // later upstream error goes to FlowPlugins instead.
            if (done) {
                FlowPlugins.onError(e);
                return;
            }
            try {
                parent.onTerminate.invoke();
            } catch (Throwable ex) {
                ErrorReporter.report(ex);
                downstream.onError(ex);
                return;
            }
            downstream.onError(e);
        }

        @Override
        public final void onNext(@NonNull T value) {
            if (value == null) {
                throw new NullPointerException("'value' specified as non-null is null");
            }
            downstream.onNext(value);
        }

        @Override
        public final void onSubscribe(@NonNull Subscription s) {
            if (s == null) {
                throw new NullPointerException("'s' specified as non-null is null");
            }
            // If the callback throws, the upstream is cancelled and its terminal signals are not
            // passed on; downstream gets the error through SubscriptionHelper.error and never
            // receives the upstream subscription.
            try {
                parent.onSubscribe.invoke(s);
            } catch (Throwable e) {
                ErrorReporter.report(e);
                s.cancel();
                done = true;
                SubscriptionHelper.error(downstream, e);
                return;
            }
            downstream.onSubscribe(s);
        }
    }
}

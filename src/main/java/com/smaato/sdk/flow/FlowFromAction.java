/*
 * Turns an Action0 into a publisher that emits no values and only completes. The action runs
 * lazily on the first valid request rather than at subscription. ActionSubscription holds the
 * per-subscriber state, and the action runs synchronously inside request, so completion or the
 * error reaches the subscriber on the requesting thread.
 */
package com.smaato.sdk.flow;

import androidx.annotation.NonNull;

final class FlowFromAction<T> extends Flow<T> {

    private final Action0 action;

    FlowFromAction(Action0 action) {
        this.action = action;
    }

    @Override
    final void subscribeActual(@NonNull Subscriber<? super T> s) {
        if (s == null) {
            throw new NullPointerException("'s' specified as non-null is null");
        }
        s.onSubscribe(new ActionSubscription<>(s, action));
    }

    static final class ActionSubscription<T> implements Subscription {

        private final Subscriber<? super T> downstream;
        private final Action0 action;
        /**
         * Set before the action runs, so a request issued re-entrantly from the subscriber's
         * callbacks cannot run it a second time.
         */
        private boolean done;

        ActionSubscription(Subscriber<? super T> downstream, Action0 action) {
            this.downstream = downstream;
            this.action = action;
        }

        @Override
        public final void request(long n) {
            // The first request that passes validation runs the action and then completes; later
            // requests do nothing. A throwing action turns completion into onError.
            if (!done && SubscriptionHelper.validate(downstream, n)) {
                done = true;
                try {
                    action.invoke();
                } catch (Throwable e) {
                    ErrorReporter.report(e);
                    downstream.onError(e);
                    return;
                }
                downstream.onComplete();
            }
        }

        @Override
        public final void cancel() {

        }
    }
}

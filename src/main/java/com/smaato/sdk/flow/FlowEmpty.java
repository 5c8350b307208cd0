/*
 * Publishes nothing: each subscriber receives a subscription whose request and cancel do nothing,
 * followed immediately by onComplete.
 */
package com.smaato.sdk.flow;

import androidx.annotation.NonNull;

final class FlowEmpty<T> extends Flow<T> {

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
        s.onComplete();
    }
}

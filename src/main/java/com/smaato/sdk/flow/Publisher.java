package com.smaato.sdk.flow;

import androidx.annotation.NonNull;

/**
 * A source of values that signals them to each {@link Subscriber} as that subscriber requests
 * them.
 */
public interface Publisher<T> {

    void subscribe(@NonNull Subscriber<? super T> s);
}

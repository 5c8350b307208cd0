package com.smaato.sdk.flow;

import androidx.annotation.NonNull;

/**
 * Receives onSubscribe once, then onNext for at most as many values as it requested, then at most
 * one terminal signal: onError or onComplete.
 */
public interface Subscriber<T> {

    void onSubscribe(@NonNull Subscription s);

    void onNext(@NonNull T value);

    void onError(@NonNull Throwable e);

    void onComplete();
}

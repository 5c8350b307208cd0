package com.smaato.sdk.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

/**
 * A {@link Publisher} with factories and operators for building sequences. Nothing runs until
 * {@link #subscribe(Subscriber)} is called, and sources produce values only as they are
 * requested.
 */
public abstract class Flow<T> implements Publisher<T> {

    @Override
    public final void subscribe(@NonNull Subscriber<? super T> s) {
        subscribeActual(nonNull(s, "s"));
    }

    abstract void subscribeActual(@NonNull Subscriber<? super T> s);

    /**
     * Completes at once without emitting.
     */
    @NonNull
    public static <T> Flow<T> empty() {
        return new FlowEmpty<>();
    }

    /**
     * Signals the throwable the producer returns to each subscriber, without waiting for demand.
     */
    @NonNull
    public static <T> Flow<T> error(@NonNull Callable<? extends Throwable> producer) {
        return new FlowError<>(nonNull(producer, "producer"));
    }

    /**
     * Runs the action once demand arrives, then completes without emitting.
     */
    @NonNull
    public static <T> Flow<T> fromAction(@NonNull Action0 action) {
        return new FlowFromAction<>(nonNull(action, "action"));
    }

    /**
     * Calls the producer once demand arrives and emits its result, if not null, then completes.
     */
    @NonNull
    public static <T> Flow<T> fromCallable(@NonNull Callable<? extends T> producer) {
        return new FlowFromCallable<>(nonNull(producer, "producer"));
    }

    /**
     * Emits the values of each source in turn, subscribing to the next one when the previous one
     * completes.
     */
    @SafeVarargs
    @SuppressWarnings("varargs") // the array is only copied and read, never written as T[]
    @NonNull
    public static <T> Flow<T> concatArray(@NonNull Publisher<? extends T>... sources) {
        final Publisher<? extends T>[] copy = sources.clone();
        for (Publisher<? extends T> source : copy) {
            nonNull(source, "sources[i]");
        }
        return new FlowConcatArray<>(copy);
    }

    /**
     * Emits the result of the mapper for each value.
     */
    @NonNull
    public final <U> Flow<U> map(@NonNull Function1<? super T, ? extends U> mapper) {
        return new FlowMap<>(this, nonNull(mapper, "mapper"));
    }

    /**
     * On the first error, continues with the publisher the mapper returns for it, which receives
     * the demand not yet met.
     */
    @NonNull
    public final Flow<T> onErrorResume(
            @NonNull Function1<? super Throwable, ? extends Publisher<? extends T>> mapper
    ) {
        return new FlowOnErrorResume<>(this, nonNull(mapper, "mapper"));
    }

    /**
     * Calls onSubscribe with the upstream subscription before passing it on, and onTerminate
     * before passing on onComplete or onError.
     */
    @NonNull
    public final Flow<T> doOnLifecycle(@NonNull Action1<? super Subscription> onSubscribe,
                                       @NonNull Action0 onTerminate) {
        return new FlowDoOnLifecycle<>(this, nonNull(onSubscribe, "onSubscribe"),
                nonNull(onTerminate, "onTerminate"));
    }

    private static <V> V nonNull(V value, String name) {
        if (value == null) {
            throw new NullPointerException("'" + name + "' specified as non-null is null");
        }
        return value;
    }
}

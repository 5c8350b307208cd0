package com.smaato.sdk.flow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Global hooks. Errors that can no longer be delivered, because the subscriber cancelled or the
 * sequence already terminated, end up in {@link #onError(Throwable)}.
 */
public final class FlowPlugins {

    @Nullable
    private static volatile Action1<? super Throwable> errorHandler;

    private FlowPlugins() {
    }

    /**
     * Sets the handler for undeliverable errors; null restores the default, which prints the
     * stack trace.
     */
    public static void setErrorHandler(@Nullable Action1<? super Throwable> handler) {
        errorHandler = handler;
    }

    public static void onError(@NonNull Throwable e) {
        final Action1<? super Throwable> handler = errorHandler;
        if (handler != null) {
            try {
                handler.invoke(e);
                return;
            } catch (Throwable ex) {
                ErrorReporter.report(ex);
                // A failing handler must not hide the original error: both are printed below.
                ex.printStackTrace();
            }
        }
        e.printStackTrace();
    }
}

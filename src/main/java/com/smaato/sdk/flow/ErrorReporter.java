package com.smaato.sdk.flow;

import androidx.annotation.NonNull;

/**
 * Called by operators with each exception caught from user code before they signal it as onError.
 */
final class ErrorReporter {

    private ErrorReporter() {
    }

    /**
     * Rethrows errors the JVM cannot recover from, since those must not be turned into an
     * ordinary onError signal; any other throwable returns normally for the caller to signal.
     */
    static void report(@NonNull Throwable e) {
        if (e instanceof VirtualMachineError) {
            throw (VirtualMachineError) e;
        }
        if (e instanceof LinkageError) {
            throw (LinkageError) e;
        }
    }
}

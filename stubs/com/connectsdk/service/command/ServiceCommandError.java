// Stand-in for Connect SDK (com.connectsdk), the casting library; not the real library.
package com.connectsdk.service.command;

/**
 * A failed device command: the HTTP status the device answered with, or -1 when the device
 * could not be reached; the message is the device's answer or the failure's description.
 */
public class ServiceCommandError extends Exception {
    private static final long serialVersionUID = 1L;

    private final int code;

    public ServiceCommandError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

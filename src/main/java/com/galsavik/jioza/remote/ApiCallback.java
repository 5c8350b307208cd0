package com.galsavik.jioza.remote;

/**
 * The answer to a RemoteApi request, given on the main thread: onSuccess with the reply when the
 * server's code is 200, onFailure with the server's code and message otherwise, and
 * onFailure(RemoteApi.NETWORK_ERROR, ...) when the server cannot be reached.
 */
public abstract class ApiCallback {

    public void onSuccess(int code, String response) {
    }

    public void onFailure(int code, String message) {
    }
}

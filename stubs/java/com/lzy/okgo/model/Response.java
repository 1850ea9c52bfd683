/*
 * Unlike OkGo's Response, holds no raw OkHttp response or from-cache flag.
 */
package com.lzy.okgo.model;

import okhttp3.Call;

/**
 * Stand-in for OkGo's callback result (com.lzy.okgo.model.Response): the converted body on
 * success, the exception on error, and the OkHttp call that ran (null for a cache answer).
 */
public class Response<T> {
    private T body;
    private Throwable exception;
    private Call rawCall;

    public static <T> Response<T> success(T body, Call rawCall) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawCall = rawCall;
        return response;
    }

    public static <T> Response<T> error(Throwable exception, Call rawCall) {
        Response<T> response = new Response<>();
        response.exception = exception;
        response.rawCall = rawCall;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public Call getRawCall() {
        return rawCall;
    }
}

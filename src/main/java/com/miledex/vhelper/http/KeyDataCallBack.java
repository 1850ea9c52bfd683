/*
 * Generic callback that hands back the request key with either the typed result or the failed
 * Response.
 */
package com.miledex.vhelper.http;

import com.lzy.okgo.model.Response;

public interface KeyDataCallBack<T> {
    void success(String key, T t);

    void failure(String key, Response response);
}

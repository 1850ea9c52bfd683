/*
 * Unlike OkGo's callback, this one has no onFinish or uploadProgress hooks.
 */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Stand-in for OkGo's callback base (com.lzy.okgo.callback.AbsCallback). Every method but
 * convertResponse runs on the main thread; convertResponse runs on OkHttp's thread and turns the
 * reply into T.
 */
public abstract class AbsCallback<T> {

    /** 请求开始前 */
    public void onStart(Request<T, ? extends Request> request) {
    }

    /** 网络请求成功 */
    public abstract void onSuccess(Response<T> response);

    /** 从缓存读到结果（不再请求网络） */
    public void onCacheSuccess(Response<T> response) {
    }

    /** 网络错误、HTTP 错误码或转换失败 */
    public void onError(Response<T> response) {
        Log.w("OkGo", "request failed", response.getException());
    }

    /** 下载进度 */
    public void downloadProgress(Progress progress) {
    }

    /** 在子线程把回复转换成 T */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}

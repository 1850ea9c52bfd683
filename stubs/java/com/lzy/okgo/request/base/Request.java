package com.lzy.okgo.request.base;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Stand-in for OkGo's request base (com.lzy.okgo.request.base.Request): collects url, params, tag
 * and cache settings, then execute() runs it on OkHttp and hands the result to the callback on
 * the main thread. R is the concrete request type, so the builder calls chain.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected Object tag;
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;

    protected Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, File file) {
        params.put(key, file);
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** 由子类生成 OkHttp 请求（GET 把参数放进查询串，POST 放进表单） */
    protected abstract okhttp3.Request.Builder generateRequest();

    /**
     * 异步执行。缓存模式 IF_NONE_CACHE_COMPARE_KEY_REQUEST 下，cacheKey 有未过期的缓存就只回调
     * onCacheSuccess；否则请求网络，成功的字符串结果先按 cacheKey 存下，再回调 onSuccess。
     * 被 cancelTag/cancelAll 取消的请求不再回调。
     */
    public void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        // Every other cache mode goes straight to the network with no cache here, while in OkGo
        // modes such as FIRST_CACHE_THEN_REQUEST and REQUEST_FAILED_READ_CACHE also read the
        // cache.
        final boolean useCache = cacheMode == CacheMode.IF_NONE_CACHE_COMPARE_KEY_REQUEST
                && !TextUtils.isEmpty(cacheKey);
        okGo.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });

        if (useCache) {
            String cached = CacheManager.getInstance().get(cacheKey, okGo.getCacheTime());
            if (cached != null) {
                final Response<T> response = Response.success((T) cached, null);
                okGo.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCacheSuccess(response);
                    }
                });
                return;
            }
        }

        okhttp3.Request.Builder builder;
        try {
            builder = generateRequest();
        } catch (final RuntimeException e) {
            // 例如 url 为空或不合法
            okGo.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onError(Response.<T>error(e, null));
                }
            });
            return;
        }
        if (tag != null) builder.tag(tag);
        // 发出请求的进程（Application）；换了进程后旧请求的结果不再回调
        final Object owner = okGo.getContext();
        Call call = okGo.getOkHttpClient().newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, e);
            }

            @Override
            public void onResponse(final Call call, okhttp3.Response reply) {
                try {
                    if (!reply.isSuccessful()) {
                        throw new IOException("HTTP " + reply.code() + " " + reply.message());
                    }
                    T body = callback.convertResponse(reply);
                    // Only String bodies are stored here, while OkGo's cache stores any
                    // serializable body.
                    if (useCache && body instanceof String) {
                        CacheManager.getInstance().replace(cacheKey, (String) body);
                    }
                    final Response<T> response = Response.success(body, call);
                    if (call.isCanceled()) return;
                    okGo.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 已排队到主线程后才取消的，也不再回调
                            if (call.isCanceled() || okGo.getContext() != owner) return;
                            // onFinish is never called here, while OkGo calls callback.onFinish
                            // after onSuccess, onCacheSuccess or onError.
                            callback.onSuccess(response);
                        }
                    });
                } catch (Throwable t) {
                    deliverError(call, t);
                } finally {
                    reply.close();
                }
            }

            private void deliverError(final Call call, Throwable t) {
                if (call.isCanceled()) return;
                final Response<T> response = Response.error(t, call);
                okGo.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled() || okGo.getContext() != owner) return;
                        callback.onError(response);
                    }
                });
            }
        });
    }
}

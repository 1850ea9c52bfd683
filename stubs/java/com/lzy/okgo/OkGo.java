package com.lzy.okgo;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Dispatcher;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.internal.connection.RealConnection;

/**
 * Stand-in for OkGo (com.lzy.okgo.OkGo), the app's HTTP client, built on OkHttp 3: get/post
 * requests, one shared OkHttpClient, callbacks on the main thread, the global cache time, and
 * cancelling by tag or all at once. init(Application) once in Application.onCreate.
 */
public class OkGo {
    /** 缓存永不过期 */
    public static final long CACHE_NEVER_EXPIRE = -1;

    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private OkHttpClient okHttpClient;
    private long cacheTime = CACHE_NEVER_EXPIRE;

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** 在 Application.onCreate 中调用 */
    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public Context getContext() {
        if (context == null) {
            throw new IllegalStateException("call OkGo.getInstance().init(application) first");
        }
        return context;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .eventListener(new EventListener() {
                        // 取消可能在首个请求前就关掉了连接的 socket；OkHttp 3.14 会把这样的连接不经检查
                        // 再交给下一个请求，并在上面无限重试。被取消的请求放回的连接不再接新请求。
                        @Override
                        public void connectionReleased(Call call, Connection connection) {
                            if (call.isCanceled()) ((RealConnection) connection).noNewExchanges();
                        }
                    })
                    .build();
        }
        return okHttpClient;
    }

    /** 全局缓存时间（毫秒），CACHE_NEVER_EXPIRE 为永不过期 */
    public OkGo setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    /** 回调一律投递到主线程 */
    public void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** 取消 tag 相同（equals）的请求，被取消的请求不再回调 */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        Dispatcher dispatcher = getOkHttpClient().dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    /** 取消所有请求 */
    public void cancelAll() {
        getOkHttpClient().dispatcher().cancelAll();
    }
}

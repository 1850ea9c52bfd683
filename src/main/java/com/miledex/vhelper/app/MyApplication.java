/*
 * Runs once per process before any activity and does the app-wide set-up: the static instance, the
 * network-state receiver, OkGo, HttpManger's debug flag and the native vhelper library.
 */
package com.miledex.vhelper.app;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.miledex.vhelper.BuildConfig;
import com.miledex.vhelper.http.HttpManger;
import com.miledex.vhelper.utils.netstate.MNetworkStateReceiver;

/**
 * The app's Application: the static instance the code uses as a Context, and the set-up that
 * nothing else in the app does.
 */
public class MyApplication extends Application {
    public static MyApplication instance;
    /**
     * How long (ms) a poster list cached on the device stays fresh.
     */
    public static long localCacheTime = 60 * 60 * 1000;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MNetworkStateReceiver.registerNetworkStateReceiver(this);
        // 网络请求：OkGo 及其缓存时间，接口地址（同时设置海报接口的地址）
        OkGo.getInstance().init(this).setCacheTime(localCacheTime);
        HttpManger.isDebug(BuildConfig.DEBUG);
        // 文件扫描的 native 库（FindFilesByJniUtils）
        System.loadLibrary("vhelper");
    }
}

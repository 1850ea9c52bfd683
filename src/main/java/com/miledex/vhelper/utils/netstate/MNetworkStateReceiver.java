/*
 * Tracks whether the device has a network connection and of which type, in static fields shared by
 * every caller. registerNetworkStateReceiver attaches one receiver to the application context for
 * the system connectivity and wifi actions plus an app-defined action. Each broadcast updates the
 * availability flag, derives the type from the active network, and then calls every registered
 * observer. checkNetworkState sends the app action so that observers hear the current state again.
 */
package com.miledex.vhelper.utils.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.miledex.vhelper.utils.LogUtils;

import java.util.ArrayList;

public class MNetworkStateReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkState";
    public static final String TA_ANDROID_NET_CHANGE_ACTION = "manor.android.net.conn.CONNECTIVITY_CHANGE";
    private static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * The receiver that register and unregister act on. It is created lazily, and onReceive
     * replaces it with whichever instance last handled a broadcast.
     */
    private static BroadcastReceiver receiver;
    /**
     * Starts false, so callers read offline until the first broadcast is handled.
     */
    private static Boolean networkAvailable = false;
    /**
     * Recomputed at the end of every onReceive, and null before the first one, so getAPNType can
     * return null.
     */
    private static MNetWorkUtil.NetType NetType;
    /**
     * 存储网络监听的类
     */
    private static ArrayList<MNetChangeObserver> netChangeObserverArrayList = new ArrayList<>();

    /**
     * Creates the shared instance on first use. Later calls return whatever is stored, including
     * an instance set by onReceive.
     */
    private static BroadcastReceiver getReceiver() {
        if (null == receiver) {

            receiver = new MNetworkStateReceiver();

        }
        return receiver;
    }


    @Override
    public void onReceive(Context preContext, Intent paramIntent) {
        // Storing the delivering instance lets unRegisterNetworkStateReceiver unregister the
        // receiver that is actually receiving, even if getReceiver did not create it.
        receiver = this;
        // WIFI_STATE_CHANGED passes this test, but only NETWORK_STATE_CHANGED is handled inside. A
        // wifi on/off broadcast therefore leaves the flag alone and only refreshes the type and
        // re-notifies below.
        if (paramIntent.getAction().equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION) || paramIntent.getAction().equalsIgnoreCase(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(paramIntent.getAction())) {
                String showman = "wifi";
                NetworkInfo info = paramIntent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != info) {
                    // Any wifi state other than CONNECTED falls back to whether another network,
                    // such as mobile data, is still up.
                    ConnectivityManager wifiConnectivityManager = (ConnectivityManager) preContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeInfo = wifiConnectivityManager.getActiveNetworkInfo();
                    // For example, wifi DISCONNECTED while mobile data is the active connected
                    // network gives true. Wifi DISCONNECTED with no active network gives false,
                    // and the line below logs it.
                    networkAvailable = info.getState() ==
                            NetworkInfo.State.CONNECTED
                            || (activeInfo != null && activeInfo.isConnected());
                    if (!networkAvailable) {
                        LogUtils.i(TAG + " ===》", showman);
                    }

                }
            }
        }
        // Reads the NetworkInfo extra of the connectivity broadcast. When the extra is missing,
        // the flag is left unchanged.
        if (ANDROID_NET_CHANGE_ACTION.equals(paramIntent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) preContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Both per-type lookups are taken up front but are only used in the fallback branch
            // below.
            NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI);
            NetworkInfo info = paramIntent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                LogUtils.i(TAG + " ===》", "info.getTypeName():" + info.getTypeName());
                LogUtils.i(TAG + " ===》", "getSubtypeName():" + info.getSubtypeName());
                LogUtils.i(TAG + " ===》", "getState():" + info.getState());
                LogUtils.i(TAG + " ===》", "getDetailedState():" + info.getDetailedState().name());
                LogUtils.i(TAG + " ===》", "getDetailedState():" + info.getExtraInfo());
                LogUtils.i(TAG + " ===》", "getType():" + info.getType());
                // CONNECTED sets the flag to true and wifi DISCONNECTING clears it. Other states
                // take it from whether mobile or wifi is still connected.
                if (NetworkInfo.State.CONNECTED == info.getState()) {
                    networkAvailable = true;
                } else if (info.getType() == ConnectivityManager.TYPE_WIFI && NetworkInfo.State.DISCONNECTING == info.getState()) {
                    networkAvailable = false;
                } else {
                    // For example, a mobile DISCONNECTED broadcast while wifi is still connected
                    // keeps the flag true.
                    networkAvailable = (mobNetInfo != null && mobNetInfo.isConnected())
                            || (wifiNetInfo != null && wifiNetInfo.isConnected());
                }
            }

        }
        // The type is that of the network the system routes through now, NONE while none is up.
        NetworkInfo activeNetInfo = MNetWorkUtil.getActiveNetworkInfo(preContext);
        // Any active type other than wifi maps to MOBILE. A true flag with no active network still
        // gives NONE.
        NetType = !networkAvailable || activeNetInfo == null ? MNetWorkUtil.NetType.NONE
                : activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI ? MNetWorkUtil.NetType.WIFI : MNetWorkUtil.NetType.MOBILE;
        // Observers are notified on every broadcast, even when the flag did not change. The app's
        // own action leaves the flag as it was, so it re-reports the last state.
        notifyObserver();
    }

    /**
     * 在application里面注册广播接收者
     */
    public static void registerNetworkStateReceiver(Context context) {
        // The filter lists every action onReceive reacts to, including the app-defined one that
        // checkNetworkState sends.
        IntentFilter filter = new IntentFilter();
        filter.addAction(MNetworkStateReceiver.TA_ANDROID_NET_CHANGE_ACTION);
        filter.addAction(ANDROID_NET_CHANGE_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // The receiver is registered on the application context so the registration is not tied to
        // the caller's lifetime. It must be unregistered on the same context, which
        // unRegisterNetworkStateReceiver does.
        context.getApplicationContext().registerReceiver(getReceiver(), filter);
    }

    /**
     * The broadcast is delivered asynchronously, so observers are called later from onReceive, not
     * before this method returns.
     */
    public static void checkNetworkState(Context context) {
        Intent intent = new Intent();
        intent.setAction(MNetworkStateReceiver.TA_ANDROID_NET_CHANGE_ACTION);
        context.sendBroadcast(intent);
    }

    public static void unRegisterNetworkStateReceiver(Context context) {
        // No instance was ever created or delivered a broadcast, so there is nothing to
        // unregister.
        if (null == receiver) {
            return;
        }
        try {
            // Throws IllegalArgumentException when the receiver is not registered, for example on
            // a second call, because the field is not cleared. The exception is caught and only
            // printed.
            context.getApplicationContext().unregisterReceiver(receiver);
        } catch (Exception localIllegalArgumentException) {
            localIllegalArgumentException.printStackTrace();
        }
    }

    /**
     * 判断是否是联网状态
     */
    public static Boolean isNetworkAvailable() {
        return networkAvailable;
    }

    /**
     * 获取网络类型
     */
    public static MNetWorkUtil.NetType getAPNType() {
        return NetType;
    }

    /**
     * 通知网络改变
     */
    private void notifyObserver() {
        // Walks the shared list by index and skips null entries. Each observer gets one call per
        // broadcast: onConnect with the type just derived, or onDisConnect.
        for (int i = 0; i < netChangeObserverArrayList.size(); i++) {

            MNetChangeObserver observer = netChangeObserverArrayList.get(i);
            if (observer != null) {
                if (isNetworkAvailable()) {
                    observer.onConnect(NetType);
                } else {
                    observer.onDisConnect();
                }
            }
        }
    }

    /**
     * 注册网络监听
     */
    public static void registerObserver(MNetChangeObserver observer) {
        if (netChangeObserverArrayList == null) {
            netChangeObserverArrayList = new ArrayList<>();
        }
        // Duplicates are kept, so an observer added twice is called twice per broadcast and needs
        // two removals.
        netChangeObserverArrayList.add(observer);
    }

    /**
     * 移除注册的网络监听
     */
    public static void removeRegisterObserver(MNetChangeObserver observer) {
        if (netChangeObserverArrayList != null) {
            // ArrayList.remove drops only the first equal entry and does nothing if the observer
            // is absent.
            netChangeObserverArrayList.remove(observer);
        }
    }
}

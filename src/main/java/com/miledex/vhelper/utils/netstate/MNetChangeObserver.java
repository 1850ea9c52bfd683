/*
 * Callback the network receiver calls on each broadcast it handles.
 */
package com.miledex.vhelper.utils.netstate;

public interface MNetChangeObserver {

    /**
     * 网络链接回调
     */

    void onConnect(MNetWorkUtil.NetType type);

    /**
     * 没有网络
     */
    void onDisConnect();
}

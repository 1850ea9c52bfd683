/*
 * Stand-in for the Baidu Location SDK's BDLocationListener (com.baidu.location): receives the
 * fixes of a LocationClient, on the main thread. Not the Baidu library.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

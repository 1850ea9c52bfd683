/*
 * Stand-in for Baidu Mobile Stats' StatService (com.baidu.mobstat), an analytics service that
 * traces page views and clicks for reporting. This stand-in reports nothing: no analytics leave
 * the device. Not the Baidu library; written from this project's calls.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    private StatService() {
    }

    /** Would start tracing the app's pages and clicks automatically; here it does nothing. */
    public static void autoTrace(Context context) {
    }
}

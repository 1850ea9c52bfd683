/*
 * A bridge that WebView JavaScript can call with a "longitude,latitude" string: it closes
 * WebViewWzActivity and saves the two values, plus a flag set to true, under keys in shared
 * preferences.
 */
package com.miledex.vhelper.utils;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.miledex.vhelper.activity.WebViewWzActivity;

public class JavaScriptinterface {

    Context mContext;

    /** Instantiate the interface and set the context */
    public JavaScriptinterface(Context c) {
        mContext = c;
    }

    /** 接收网页传回的"经度,纬度"并保存 */
    @JavascriptInterface
    public void showToast(String a) {
        Log.i("ccc", a);
        String lat = "";
        String lng = "";
        try {
            // The first field is saved as longitude and the second as latitude, so "116.4,39.9"
            // gives lng "116.4" and lat "39.9". Input without a comma fails on the second index,
            // which leaves both values empty, and web_set is still stored as true.
            String[] split = a.split(",");
            if(split != null && split.length > 0) {
                lat = split[1];
                lng = split[0];
            }
        } catch (Exception e) {
            // malformed input: keep empty coordinates
        }
        // The activity is finished before the values are saved.
        ActivityManagerUtils.getInstance().finishActivityclass(WebViewWzActivity.class);
        SPUtils.put(mContext, "web_lat",lat);
        SPUtils.put(mContext, "web_lon",lng);
        SPUtils.put(mContext, "web_set", true);
    }

}

/*
 * Reads one meta-data value from this app's own manifest entry and returns it as text, or an empty
 * string when the key or the meta-data block is absent or the lookup fails.
 */
package com.miledex.vhelper.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号：读取清单中的 meta-data
 */
public class ChannelUtils {

    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(key);
                // Non-string values such as integers are converted with String.valueOf, so a
                // numeric value comes back as its decimal text.
                return value == null ? "" : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}

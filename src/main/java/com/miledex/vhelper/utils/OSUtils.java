/*
 * Identifies the phone maker by a case-insensitive substring match on Build.MANUFACTURER; each
 * public check tests one or two maker names, and a null manufacturer matches none.
 */
package com.miledex.vhelper.utils;

import android.os.Build;

import java.util.Locale;

/**
 * 判断手机厂商的系统（用来找各家的相册）。按 Build.MANUFACTURER 判断。
 */
public class OSUtils {

    public static boolean isEmui() {
        return is("huawei") || is("honor");
    }

    public static boolean isMiui() {
        return is("xiaomi");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    private static boolean is(String maker) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains(maker);
    }
}

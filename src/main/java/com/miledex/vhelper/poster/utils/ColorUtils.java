/*
 * Formats a packed ARGB colour int as an uppercase hex string, with or without its alpha byte.
 */
package com.miledex.vhelper.poster.utils;

import android.graphics.Color;

import java.util.Locale;

/**
 * 颜色工具。
 */
public class ColorUtils {

    /**
     * 颜色值转成 "#RRGGBB"（withAlpha 为 true 时 "#AARRGGBB"），大写十六进制。
     */
    public static String toHexEncoding(int color, boolean withAlpha) {
        if (withAlpha) {
            // Locale.ROOT keeps ASCII digits whatever the device locale. For example, 0x80FF0000
            // gives "#80FF0000" here and "#FF0000" below.
            return String.format(Locale.ROOT, "#%02X%02X%02X%02X", Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color));
        }
        return String.format(Locale.ROOT, "#%02X%02X%02X", Color.red(color), Color.green(color), Color.blue(color));
    }
}

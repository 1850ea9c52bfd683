/*
 * Plain holder for one app package: display name, icon, file path, package name and size, all
 * public mutable fields without accessors.
 */
package com.miledex.vhelper.bean;

import android.graphics.drawable.Drawable;

/**
 * 应用实体类
 */

public class ApkInfo {
    /**
     * 名字
     */
    public String name;
    /**
     * Icon图片
     */
    public Drawable icon;
    /**
     * 路径
     */
    public String path;
    /**
     * 包名
     */
    public String packageName;

    public long size;
}

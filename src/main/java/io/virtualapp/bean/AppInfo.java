/*
 * Plain holder with public, mutable fields and no logic; whoever fills it is responsible for the
 * formats described below, since nothing here checks them.
 */
package io.virtualapp.bean;

import android.graphics.drawable.Drawable;

/**
 * An app found as an APK file or as an installed package: names, file date (yyyy-MM-dd) and size
 * ("12.34M"), where the APK lies, version, icon and installedType (one of ApkSearchUtils' install
 * states).
 */
public class AppInfo {
    public String appName;
    public String packageName;
    public String date;
    public String size;
    public String filePath;
    public String versionName;
    public Drawable appIcon;
    public int versionCode;
    public int installedType;
}

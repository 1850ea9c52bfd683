/*
 * Public, mutable fields with two getters; getName returns name exactly as stored and does not
 * fall back to appName, so any fallback happens where name is filled.
 */
package io.virtualapp.home.models;

import android.graphics.drawable.Drawable;

/**
 * An app offered for cloning: icon, label (name, or appName when there is no label), package,
 * and isSelected, which marks the first row of a letter group so the list shows its letter.
 */
public class AppInfo {
    public Drawable icon;
    public CharSequence name;
    public String appName;
    public String packageName;
    public boolean isSelected;

    public CharSequence getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }
}

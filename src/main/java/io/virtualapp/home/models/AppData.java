/*
 * Read-only view of one grid entry with no state of its own; implementations decide where each
 * value comes from.
 */
package io.virtualapp.home.models;

import android.graphics.drawable.Drawable;

/**
 * An app already cloned or installed, as the choose-app grid shows it. isSys() is true for an app
 * installed on the device itself, which the system uninstall screen can remove.
 */
public interface AppData {
    String getName();

    Drawable getIcon();

    String getPackageName();

    boolean isSys();
}

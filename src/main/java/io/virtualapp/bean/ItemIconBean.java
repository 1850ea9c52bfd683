/*
 * Holds one selectable icon entry for a list: a name, a path, a resource string, a selected flag,
 * a loaded Drawable and a local-icon flag, each with a plain getter and setter.
 */
package io.virtualapp.bean;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ItemIconBean implements Serializable {

    private String iconName;
    private String iconPath;
    private String iconResource;
    /**
     * Selection state; the accessors are isSelect and setSelect.
     */
    private boolean isSelect;
    private Drawable icon;
    /**
     * Starts false, so an entry counts as not local until setLocalIcon(true) is called.
     */
    private boolean isLocalIcon = false;

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getIconResource() {
        return iconResource;
    }

    public void setIconResource(String iconResource) {
        this.iconResource = iconResource;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public boolean isLocalIcon() {
        return isLocalIcon;
    }

    public void setLocalIcon(boolean localIcon) {
        isLocalIcon = localIcon;
    }
}

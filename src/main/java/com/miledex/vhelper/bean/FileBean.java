package com.miledex.vhelper.bean;

import android.graphics.drawable.Drawable;

/**
 * A file found by a scan. The native scanner builds it through the no-arg constructor and fills
 * the public fields path, name and size (bytes); tag and icon are set by the Java side (rubbish
 * entries). select and delete are the list screens' marks.
 */
public class FileBean {
    public String path;
    public String name;
    public long size;
    public String tag;
    public Drawable icon;

    private boolean select;
    private boolean delete;
    private String fileType;

    public FileBean() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}

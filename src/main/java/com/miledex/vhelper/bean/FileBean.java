/*
 * Describes one file for listing and cleaning. path, name, size, tag and icon are public and can
 * be written directly, and the accessors then read those same fields. Selection, file type and
 * deleted state are private and reached only through accessors.
 */
package com.miledex.vhelper.bean;

import android.graphics.drawable.Drawable;

/**
 * 扫描到的一个文件。
 * The native scanner (FindFilesByJniUtils) builds it with the no-arg constructor and fills the
 * public fields path, name and size; RubItemDao also sets tag and icon.
 */
public class FileBean {

    /**
     * 文件路径
     */
    public String path;

    /**
     * 文件名
     */
    public String name;

    /**
     * 文件大小(字节)
     */
    public long size;

    /**
     * 类别标记，如 "apk"、"log"
     */
    public String tag;

    /**
     * 图标(apk)
     */
    public Drawable icon;

    // 是否选中
    private boolean select;

    // 文件类型，如 "video"
    private String fileType;

    // 是否已删除
    private boolean delete;

    public FileBean() {
    }

    /**
     * Accessors and direct field writes share one value, so either way of setting path, name or
     * size is seen by the other.
     */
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

    /**
     * Starts false; nothing here changes it except setSelect.
     */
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

/*
 * Groups files under one heading, with the group's age in days, its expanded and checked state and
 * a total byte size. Nothing here keeps size or check in step with beans, so whoever fills the
 * group sets them.
 */
package com.miledex.vhelper.bean;

import java.util.List;

/**
 * 按时间分组的文件：一组的标题、距今天数、展开/全选状态、文件和总大小。
 */
public class FileDateBean {

    /**
     * Null until setBeans is called; neither constructor sets it.
     */
    private List<FileBean> beans;

    private String title;

    // 距今天数，用于排序和归组
    private int days;

    // 是否展开
    private boolean expand;

    // 是否全选
    private boolean check;

    // 组内文件总大小(字节)
    private long size;

    public FileDateBean() {
    }

    /**
     * Starts with no file list and a size of 0.
     */
    public FileDateBean(String title, int days, boolean expand, boolean check) {
        this.title = title;
        this.days = days;
        this.expand = expand;
        this.check = check;
    }

    public List<FileBean> getBeans() {
        return beans;
    }

    public void setBeans(List<FileBean> beans) {
        this.beans = beans;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Only records the flag; it does not change the select state of the files in beans.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
